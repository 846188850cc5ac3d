/*
 * Shows a list of station names in a dialog and reports the user's pick to a DialogListener. The
 * caller supplies the names, and onCreate attaches StationAdapter, which renders one row per name.
 * An item tap wraps the chosen name in a LocationDO, passes it with its position to
 * onStationSelected, then dismisses. The cancel button dismisses without calling the listener.
 */
package com.dalletia.hylitesproject;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletia.hylitesproject.objects.LocationDO;

import java.util.ArrayList;

public class ExpTrainDialog extends Dialog implements View.OnClickListener
{
    private ListView mLv_stationsList;
    private ArrayList<String> al_stations = null;
    private Button mBtn_cancelBtn;
    private DialogListener listener;
    private Context ctx;
    private int id;

    /**
     * Keeps a reference to the caller's list rather than a copy, so the adapter and the tap
     * handler read that list's contents at render and tap time.
     */
    public ExpTrainDialog(int dialogId,Context context, DialogListener listener, ArrayList<String> al_stations)
    {
        super(context);
        this.al_stations = al_stations;
        this.ctx = context;
        this.listener = listener;
        this.id = dialogId;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exp_trainlist);
        mLv_stationsList = (ListView)findViewById(R.id.lv_stations_list);
        mBtn_cancelBtn  =(Button)findViewById(R.id.btn_exp_train_dialog_cancel);


        mBtn_cancelBtn.setOnClickListener(this);
        mLv_stationsList.setAdapter(new StationAdapter());

        mLv_stationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId)
            {

                // Only eng_stn is filled in. The position indexes the same list the caller passed,
                // so the receiver can use either value to find the station. The listener runs
                // before dismiss.
                LocationDO ldo = new LocationDO();
                ldo.eng_stn = al_stations.get(position);
                listener.onStationSelected(position,ldo );
                dismiss();

            }

        });
    }



    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.btn_exp_train_dialog_cancel:
                dismiss();
                break;

        }
    }

    class StationAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // The list given to the constructor must be non-null, because every row count reads
            // its size.
            return al_stations.size();
        }

        @Override
        public Object getItem(int i)
        {
            // Returns the position itself rather than the name; rows take their names directly
            // from al_stations.
            return i;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rowView ;
            ExpTrainDialog.StationAdapter.ViewHolder view_holder = null;
            // A new row is inflated and its TextView cached in a ViewHolder stored as the view's
            // tag. A recycled row reuses the holder from its tag, so only the text needs setting.
            if (convertView == null)
            {
                view_holder = new ExpTrainDialog.StationAdapter.ViewHolder();

                LayoutInflater viewInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView =  viewInflater.inflate(R.layout.station_row, parent, false);

                view_holder.tv_stationname =  (TextView)rowView.findViewById(R.id.tv_station_name);
                rowView.setTag(view_holder);
            }
            else
            {
                view_holder = (ExpTrainDialog.StationAdapter.ViewHolder)convertView.getTag();
                rowView = convertView;
            }
            view_holder.tv_stationname.setText(al_stations.get(position));

            return rowView;
        }

        private class ViewHolder
        {
            public TextView tv_stationname;
        }
    }
}
