/*
 * Shows a live list of train arrivals and departures for one of three stations, fetched from a web
 * service and refreshed on a timer. Station buttons, the language button and the status radio
 * group each update the shared selection fields, show the loader and call setParamValues. That
 * method sends the request through volleyHelper with this activity as listener. Replies come back
 * to onDataReceived or onError, which fill al_trainList and pass it to TrainAdapter to draw rows.
 * TrainsUpdateTimer repeats the same request every interval while the activity is resumed, reading
 * the same selection fields the clicks change.
 */
package com.dalletia.hylitesproject;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dalletia.hylitesproject.objects.TrainInfo;
import com.dalletia.hylitesproject.utilities.NetworkUtility;
import com.dalletia.hylitesproject.webaccess.DataListener;
import com.dalletia.hylitesproject.webaccess.DataResponse;
import com.dalletia.hylitesproject.webaccess.ServiceMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrivalDeparturesActivity extends BaseActivity implements DataListener, View.OnClickListener
{
	private TextView mTv_SecunderabadStn,mTv_HyderabadStn,mTv_KachigudaStn;
	private TextView mTv_changeLanguage;
	private RelativeLayout mRl_dalletiaLink;
	private RadioGroup mRg_statusGroup;
	private ListView mLv_trainList;
	private TextView mTv_arrivalHome;
	
	/**
	 * Picks the station endpoint in setParamValues; holds one of "sc_identifier", "hyb_identifier"
	 * or "kcg_identifier", set by the station buttons and defaulting to the first.
	 */
	private String stn_idenfier;
	/**
	 * Language code sent to the service and used to choose fonts: "e", "h" or "t", cycled in that
	 * order by the language button.
	 */
	private String selectedLanguage;
	/**
	 * Status filter sent to the service: "a" for arrivals, "d" for departures, "b" for both, set
	 * from the radio group.
	 */
	private String selectedStatus;
	/**
	 * Holds the formatted time of the most recent request, in the "dd-MM-yyyy HH:mm" form that
	 * setParamValues builds.
	 */
	private String currDate;
	/**
	 * The list object given to the adapter in onCreate; parseData refills this same object in
	 * place when it already has rows, then passes it to refreshList.
	 */
	private ArrayList<TrainInfo> al_trainList=null;
	private TrainAdapter adapter=null;
	private RadioButton mRb_arrivalBtn,mRb_departBtn,mRb_bothBtn;
	private TrainsUpdateTimer updateTimer; 
	/**
	 * Total timer run of 3,600,000 ms, which is one hour; with the 10,000 ms interval below that
	 * gives about 360 automatic refreshes before onFinish stops it.
	 */
	private final long startTime = 3600000;
    private final long interval = 10000;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arrivals_departures);
		
		// Must run before any listener or adapter call below, since those use the views it looks
		// up.
		initializeUi();
		
		al_trainList=new ArrayList<TrainInfo>();
		adapter=new TrainAdapter(ArrivalDeparturesActivity.this, al_trainList);
		mLv_trainList.setAdapter(adapter);
		
		mTv_SecunderabadStn.setOnClickListener(this);
		mTv_HyderabadStn.setOnClickListener(this);
		mTv_KachigudaStn.setOnClickListener(this);
		mTv_changeLanguage.setOnClickListener(this);
		mTv_arrivalHome.setOnClickListener(this);
		
		// The loader shown here is hidden by the first reply or error callback, and the first
		// request comes from the timer's first tick, not from a direct call.
		showLoader();
		// Checked before the listener is attached on the next statements, so this default
		// selection does not fire onCheckedChanged or send a request of its own.
		mRg_statusGroup.check(R.id.rb_arival);
		mRb_arrivalBtn.setTextColor(Color.parseColor("#bd0318"));
		stn_idenfier="sc_identifier";
		selectedLanguage="e";
		mTv_SecunderabadStn.setBackgroundResource(R.drawable.button_bg_selected);
		mTv_SecunderabadStn.setTextColor(Color.parseColor("#ffffff"));
		selectedStatus="a";
		
		mRg_statusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				showLoader();
				RadioButton radioButton = (RadioButton) findViewById(checkedId);
				String selectedRadioText = radioButton.getText().toString();
				selectedRadioText = selectedRadioText.trim();
				
				if(selectedRadioText.equalsIgnoreCase(getString(R.string.arrival)))
				{
					selectedStatus="a";
					mRb_arrivalBtn.setTextColor(Color.parseColor("#bd0318"));
					mRb_departBtn.setTextColor(Color.parseColor("#ffffff"));
					mRb_bothBtn.setTextColor(Color.parseColor("#ffffff"));
				}
				else if(selectedRadioText.equalsIgnoreCase(getString(R.string.departure)))
				{
					selectedStatus="d";
					mRb_arrivalBtn.setTextColor(Color.parseColor("#ffffff"));
					mRb_departBtn.setTextColor(Color.parseColor("#4a9a45"));
					mRb_bothBtn.setTextColor(Color.parseColor("#ffffff"));
				}
				else if(selectedRadioText.equalsIgnoreCase(getString(R.string.both)))
				{
					selectedStatus="b";
					mRb_arrivalBtn.setTextColor(Color.parseColor("#ffffff"));
					mRb_departBtn.setTextColor(Color.parseColor("#ffffff"));
					mRb_bothBtn.setTextColor(Color.parseColor("#ffffff"));
				}
				
				setParamValues(selectedLanguage, selectedStatus);
			}
		});
		
		// With no network the timer is never created, so onResume has nothing to restart and no
		// list is loaded until the activity is created again.
		if(NetworkUtility.isNetworkConnectionAvailable(ArrivalDeparturesActivity.this))
		{

			if(updateTimer!=null)
			{
				updateTimer.onFinish();
				updateTimer = null;
			}
			updateTimer = new TrainsUpdateTimer(startTime, interval);
			updateTimer.start();
		}
		else
		{
			hideLoader();
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(ArrivalDeparturesActivity.this);
			alertDialog.setTitle(R.string.app_name);
			alertDialog.setMessage(R.string.network_not_available);
			alertDialog.setNeutralButton("Ok", null);				
			alertDialog.show();
		}
		
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	
	/**
	 * Looks up every view that the rest of the activity uses; each ID must exist in
	 * activity_arrivals_departures or the later calls on that field fail.
	 */
	void initializeUi()
	{
		mTv_changeLanguage=(TextView) findViewById(R.id.tv_change_language);
		mTv_SecunderabadStn=(TextView) findViewById(R.id.btn_secunderabad_stn);
		mTv_HyderabadStn=(TextView) findViewById(R.id.btn_hyderabad_stn);
		mTv_KachigudaStn=(TextView) findViewById(R.id.btn_kachiguda_stn);
		mRg_statusGroup=(RadioGroup) findViewById(R.id.rg_status_group);
		mLv_trainList=(ListView) findViewById(R.id.lv_trains_list);
		mTv_arrivalHome=(TextView) findViewById(R.id.tv_arrival_home);
		mRb_arrivalBtn=(RadioButton) findViewById(R.id.rb_arival);
		mRb_departBtn=(RadioButton) findViewById(R.id.rb_depature);
		mRb_bothBtn=(RadioButton) findViewById(R.id.rb_both);
		
	}
	
	/**
	 * Builds the request from the current clock time plus the language and status arguments, then
	 * sends it to the endpoint chosen by stn_idenfier. Both the click handlers and the timer call
	 * this, and the reply comes back to onDataReceived or onError. For example, a click at 14:07
	 * sends current_time with the date as day-month-year followed by "14:07", language "e" and
	 * status "a".
	 */
	void setParamValues(String selectedLanguage,String selectedStatus)
	{
		if(NetworkUtility.isNetworkConnectionAvailable(ArrivalDeparturesActivity.this)==true)
		{
			SimpleDateFormat currDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
			Date today = new Date(System.currentTimeMillis());
			currDate = currDateFormat.format(today);
			
			Log.v("language",selectedLanguage+" status "+selectedStatus);
			Map<String, String> params = new HashMap<String, String>();
			params.put("current_time", currDate);
			params.put("language", selectedLanguage);
			params.put("status", selectedStatus);
			
			if(stn_idenfier.equalsIgnoreCase("sc_identifier"))
			{
				volleyHelper.getData(ServiceMethods.SECUNDERABAD_METHOD, params, this);
			}
			else if(stn_idenfier.equalsIgnoreCase("hyb_identifier"))
			{
				volleyHelper.getData(ServiceMethods.HYDERABAD_METHOD, params, this);
			}
			else if(stn_idenfier.equalsIgnoreCase("kcg_identifier"))
			{
				volleyHelper.getData(ServiceMethods.KACHIGUDA_METHOD, params, this);
			}
		}
		else
		{
			// No request goes out, so no reply will hide the loader the caller showed.
			hideLoader();
		}
	}
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Plays the slide-right animation pair as this screen closes.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}
	
	@Override
	public void onDataReceived(DataResponse response) 
	{
		JSONObject jsonResponseObj=null;
		try
		{
			if(!response.isError)
			{
				jsonResponseObj = new JSONObject(response.data.toString());
				if(!jsonResponseObj.has("error"))
				{
					Log.v("response pvr", ""+response.data);
					parseData(jsonResponseObj);
				}
			}
			hideLoader();
			
		} catch (JSONException e)
		{
			hideLoader();
			e.printStackTrace();
		}
	}



	@Override
	public void onError(DataResponse response) 
	{
		hideLoader();
		VolleyError error = (VolleyError) response.data;
		
		if (error instanceof NetworkError) 
		{
			Log.v("NetworkError", "NetworkError");
		} 
		else if (error instanceof ServerError) 
		{
			Log.v("ServerError", "ServerError");
		} 
		else if (error instanceof AuthFailureError) 
		{
			Log.v("AuthFailureError", "AuthFailureError");
		} 
		else if (error instanceof ParseError) 
		{
			Log.v("ParseError", "ParseError");
		} 
		else if (error instanceof NoConnectionError) 
		{
			Log.v("NoConnectionError", "NoConnectionError");
		} 
		else if (error instanceof TimeoutError) 
		{
			Log.v("TimeoutError", "TimeoutError");
		}
		
		al_trainList=new ArrayList<TrainInfo>();
		adapter.refreshList(al_trainList);
		Toast.makeText(getApplicationContext(), "We are trying to retrieve the updated information. Please try after some time", 2000).show();
	}
	
	/**
	 * Reads the "tadData" array into TrainInfo objects and hands the result to the adapter. Each
	 * element whose "stc" value is "error" is skipped. Keys "to", "tn", "sta", "et" and "pf" fill
	 * number, name, status, time and platform, and a missing key leaves that field at its
	 * TrainInfo default. An absent or empty array gives an empty list and the "No trains" toast.
	 */
	void parseData(JSONObject jsonResponseObj)
	{
		try {
			// Reuses the existing list when it has rows so the adapter keeps the same object;
			// otherwise a fresh list is made.
			if(al_trainList!=null && al_trainList.size()>0)
			{
				al_trainList.clear();
			}
			else
			{
				al_trainList=new ArrayList<TrainInfo>();
			}
			
			if(jsonResponseObj.has("tadData"))
			{
				JSONArray jsonArray = jsonResponseObj.getJSONArray("tadData");
				if(jsonArray!=null && jsonArray.length()>0)
				{
					for(int i=0;i<jsonArray.length();i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						if(!(jsonObject.has("stc") && jsonObject.getString("stc").trim().equalsIgnoreCase("error")))
						{
							TrainInfo trainInfo = new TrainInfo();
							if(jsonObject.has("to"))
							{
								trainInfo.trainNumber = jsonObject.getString("to").trim();
							}
							if(jsonObject.has("tn"))
							{
								trainInfo.trainName = jsonObject.getString("tn").trim();
							}
							if(jsonObject.has("sta"))
							{
								trainInfo.status = jsonObject.getString("sta").trim();
							}
							if(jsonObject.has("et"))
							{
								trainInfo.time = jsonObject.getString("et").trim();
							}
							if(jsonObject.has("pf"))
							{
								trainInfo.platform = jsonObject.getString("pf").trim();
							}
							
							al_trainList.add(trainInfo);
						}
					}
				}
			}
			// Both branches refresh the adapter, so an empty result clears the rows on screen as
			// well as showing the centred toast.
			if(al_trainList!=null && al_trainList.size()>0)
			{
				adapter.refreshList(al_trainList);
			}
			else
			{
				adapter.refreshList(al_trainList);
				Toast toast  = Toast.makeText(getApplicationContext(), "No trains availble", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.tv_change_language:
				showLoader();
				// Cycles e to h to t and back to e, switching the button's background, label and
				// typeface to match the new language.
				if(selectedLanguage.equalsIgnoreCase("e"))
				{
					selectedLanguage="h";
					mTv_changeLanguage.setBackgroundResource(R.drawable.hindi_btn);
					mTv_changeLanguage.setText(R.string.h_hindi);
					mTv_changeLanguage.setTypeface(mTf_hindi);
				}
				else if(selectedLanguage.equalsIgnoreCase("h"))
				{
					selectedLanguage="t";
					mTv_changeLanguage.setBackgroundResource(R.drawable.telugu_btn);
					mTv_changeLanguage.setText(R.string.t_telugu);
					mTv_changeLanguage.setTypeface(mTf_telugu);
				}
				else if(selectedLanguage.equalsIgnoreCase("t"))
				{
					selectedLanguage="e";
					mTv_changeLanguage.setBackgroundResource(R.drawable.english_btn);
					mTv_changeLanguage.setText(R.string.e_english);
					mTv_changeLanguage.setTypeface(mTf_English);
				}
				setParamValues(selectedLanguage, selectedStatus);
				break;
				
			case R.id.btn_secunderabad_stn:
				showLoader();
				// Each station case marks its own button as selected (white text on the selected
				// background) and resets the other two to the normal background with dark green
				// text.
				mTv_SecunderabadStn.setBackgroundResource(R.drawable.button_bg_selected);
				mTv_SecunderabadStn.setTextColor(Color.parseColor("#ffffff"));
				mTv_HyderabadStn.setBackgroundResource(R.drawable.button_bg_normal);
				mTv_HyderabadStn.setTextColor(Color.parseColor("#055700"));
				mTv_KachigudaStn.setBackgroundResource(R.drawable.button_bg_normal);
				mTv_KachigudaStn.setTextColor(Color.parseColor("#055700"));
				stn_idenfier="sc_identifier";
				setParamValues(selectedLanguage, selectedStatus);
				break;
			
			case R.id.btn_hyderabad_stn:
				showLoader();
				mTv_SecunderabadStn.setBackgroundResource(R.drawable.button_bg_normal);
				mTv_SecunderabadStn.setTextColor(Color.parseColor("#055700"));
				mTv_HyderabadStn.setBackgroundResource(R.drawable.button_bg_selected);
				mTv_HyderabadStn.setTextColor(Color.parseColor("#ffffff"));
				mTv_KachigudaStn.setBackgroundResource(R.drawable.button_bg_normal);
				mTv_KachigudaStn.setTextColor(Color.parseColor("#055700"));
				stn_idenfier="hyb_identifier";
				setParamValues(selectedLanguage, selectedStatus);
				break;
			
			case R.id.btn_kachiguda_stn:
				showLoader();
				mTv_SecunderabadStn.setBackgroundResource(R.drawable.button_bg_normal);
				mTv_SecunderabadStn.setTextColor(Color.parseColor("#055700"));
				mTv_HyderabadStn.setBackgroundResource(R.drawable.button_bg_normal);
				mTv_HyderabadStn.setTextColor(Color.parseColor("#055700"));
				mTv_KachigudaStn.setBackgroundResource(R.drawable.button_bg_selected);
				mTv_KachigudaStn.setTextColor(Color.parseColor("#ffffff"));
				stn_idenfier="kcg_identifier";
				setParamValues(selectedLanguage, selectedStatus);
				break;
			
			case R.id.tv_arrival_home:
				finish();
				break;
				
			default:
				break;
		}

	}
	
	/**
	 * Draws each TrainInfo as a row. The list it reads is swapped by refreshList, and getCount
	 * returns 0 for a null or empty list so an empty board draws no rows.
	 */
	class TrainAdapter extends BaseAdapter
	{
		ArrayList<TrainInfo> al_list=null;
		Context context=null;
		
		public TrainAdapter(Context context,ArrayList<TrainInfo> al_list)
		{
			this.al_list=al_list;
			this.context=context;
		}
		
		@Override
		public int getCount() {
			
			if(al_list!=null && al_list.size()>0)
			{
				return al_list.size();
			}
			else
			{
				return 0;
			}
			
		}

		@Override
		public Object getItem(int position) {
			
			// Returns the position itself, not the TrainInfo at that position.
			return position;
		}
		
		public void refreshList(ArrayList<TrainInfo> al_list)
		{
			this.al_list=al_list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A new row is inflated on every call and convertView is not reused, so no colours or
			// visibility carry over from an earlier row.
			TrainInfo trainInfo = al_list.get(position);
			String tColor = "#ffffff";
			LayoutInflater li = LayoutInflater.from(context);
			View v = li.inflate(R.layout.expmail_listrow, null);
			LinearLayout ll_platform_layout = (LinearLayout) v.findViewById(R.id.ll_platform_layout);
			LinearLayout ll_train_time_layout = (LinearLayout) v.findViewById(R.id.ll_train_time_layout);
			TextView tv_train_number = (TextView) v.findViewById(R.id.tv_train_number);
			WebView wv_train_name = (WebView) v.findViewById(R.id.wv_train_name);
			TextView tv_train_name = (TextView) v.findViewById(R.id.tv_train_name);
			ImageView iv_arr_dep_icon = (ImageView) v.findViewById(R.id.iv_arr_dep_icon);
			TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
			TextView tv_platform_number = (TextView) v.findViewById(R.id.tv_platform_number);
			tv_train_number.setTextColor(getResources().getColor(R.color.train_number));
			tv_time.setTextColor(getResources().getColor(R.color.status_time));
			tv_platform_number.setTextColor(getResources().getColor(R.color.platform));
			tv_train_number.setText(trainInfo.trainNumber);	

			// "D" gives a green strip and background with light green name text; "A" gives red
			// with light red text. Any other status keeps the layout's backgrounds and the default
			// white name colour.
			if(trainInfo.status.trim().equalsIgnoreCase("D"))
			{
				iv_arr_dep_icon.setBackgroundResource(R.drawable.dep_strip);
				ll_platform_layout.setBackgroundColor(Color.parseColor("#4a9a45"));
				ll_train_time_layout.setBackgroundColor(Color.parseColor("#4a9a45"));
				tColor = "#84d37c";
			}
			else if(trainInfo.status.trim().equalsIgnoreCase("A"))
			{
				iv_arr_dep_icon.setBackgroundResource(R.drawable.arr_strip);
				ll_platform_layout.setBackgroundColor(Color.parseColor("#bd0318"));
				ll_train_time_layout.setBackgroundColor(Color.parseColor("#bd0318"));
				tColor = "#dd4a59";
			}
			
			// Names containing HTML character references are rendered in a WebView
			if(trainInfo.trainName.contains("&#"))
			{
				wv_train_name.setVisibility(View.VISIBLE);
				tv_train_name.setVisibility(View.GONE);
				setTextToWebview(wv_train_name, trainInfo.trainName, tColor);
			}
			else
			{
				wv_train_name.setVisibility(View.GONE);
				tv_train_name.setVisibility(View.VISIBLE);
				setTextToTextView(tv_train_name, trainInfo.trainName, tColor);
			}
			tv_time.setText(trainInfo.time);
			tv_platform_number.setText(trainInfo.platform);

			return v;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}
		
		
	}
	
	/**
	 * Sets the name text and its colour, then the typeface for the current language. value must be
	 * a colour string Color.parseColor accepts, such as "#84d37c".
	 */
	void setTextToTextView(TextView tv, String text,String value)
	{
		Log.v("Text color", "color is "+value);
		tv.setText(text);
		tv.setTextColor(Color.parseColor(value));
		
		if(selectedLanguage.equalsIgnoreCase("e"))
		{
			tv.setTypeface(mTf_English);
		}
		else if(selectedLanguage.equalsIgnoreCase("h"))
		{
			tv.setTypeface(mTf_hindi);
		}
		else if(selectedLanguage.equalsIgnoreCase("t"))
		{
			tv.setTypeface(mTf_telugu);
		}
	}
	

	/**
	 * Wraps the train name in an HTML page whose body font is loaded from an asset file chosen by
	 * language: OpenSans for "e", DroidHindi for "h", gautami for "t". Hindi and Telugu use font
	 * size 3 and English size 2. The first assignment, which matches the English one, stays in
	 * effect when the language is none of the three codes. value becomes the CSS text colour.
	 */
	void setTextToWebview(WebView wv_notification, String text,String value)
	{
		Log.v("web color","color is "+value);
		String style = "<html><head><style> @font-face{  font-family: AQF_P007_HA; src: url('file:///android_asset/fonts/OpenSans-Regular.ttf');}body { font-family: AQF_P007_HA; color: "+value+"; } </style></head><body bgcolor='#ffffff'><p><b><font size='2'>";
		if(selectedLanguage.equalsIgnoreCase("e"))
		{
			style = "<html><head><style> @font-face{  font-family: AQF_P007_HA; src: url('file:///android_asset/fonts/OpenSans-Regular.ttf');}body { font-family: AQF_P007_HA; color: " +value+"; } </style></head><body bgcolor='#ffffff'><p><b><font size='2'>";
			
		}
		else if(selectedLanguage.equalsIgnoreCase("h"))
		{
			style = "<html><head><style> @font-face{  font-family: AQF_P007_HA; src: url('file:///android_asset/fonts/DroidHindi.ttf');}body { font-family: AQF_P007_HA; color: "+value+"; } </style></head><body bgcolor='#ffffff'><p><b><font size='3'>";
		}
		else if(selectedLanguage.equalsIgnoreCase("t"))
		{
			style = "<html><head><style> @font-face{  font-family: AQF_P007_HA; src: url('file:///android_asset/fonts/gautami.ttf');}body { font-family: AQF_P007_HA; color: " +value+"; } </style></head><body bgcolor='#ffffff'><p><b><font size='3'>";
		}
		wv_notification.loadDataWithBaseURL(null, style + escapeMarkupKeepingReferences(text) + "</b></font></p></body></html>", "text/html", Xml.Encoding.UTF_8.toString(), null);		
	}
	
	/**
	 * Escapes angle brackets and quotes but leaves '&' untouched, so character references in train
	 * names still decode in the WebView. For example, "Exp <x>" becomes "Exp &lt;x&gt;". A null
	 * input gives "".
	 */
	private static String escapeMarkupKeepingReferences(String text)
	{
		if(text == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
	
	/**
	 * Drives the automatic refresh: each tick re-sends the current request without showing the
	 * loader, so the list updates quietly every interval.
	 */
	public class TrainsUpdateTimer extends CountDownTimer
	{
		
	    public TrainsUpdateTimer(long startTime, long interval) 
	    {
	        super(startTime, interval);
	    }

	    @Override
	    public void onFinish() 
	    {
	    	// Stops the countdown after its final callback; onCreate also calls this directly to
	    	// stop an earlier timer before making a new one.
	    	this.cancel();
	    }
	
	    @Override
	    public void onTick(long millisUntilFinished) 
	    {
	    	// Reads the selection fields at tick time, so a change the user made since the last
	    	// tick is picked up here.
	    	setParamValues(selectedLanguage, selectedStatus);
	    }
	}
	
	@Override
	protected void onDestroy() 
	{
		// Cancels and drops the timer so no tick sends a request after the activity is destroyed.
		super.onDestroy();
		if(updateTimer!=null)
		{
			updateTimer.cancel();
			updateTimer = null;
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Keep the timer so onResume can restart it
		if(updateTimer!=null)
		{
			updateTimer.cancel();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// start() restarts the full one-hour countdown, not the time that was left, and also
		// fetches at once. The cancel drops the ticks onCreate's start() queued, so only one
		// chain of ticks runs.
		if(updateTimer!=null)
		{
			updateTimer.cancel();
			updateTimer.start();
		}
		
	}
}
