/*
 * Collects a subject and a message and hands them to an email app. The submit handler rejects
 * blank fields with a toast, then checks connectivity and builds a send intent. If there is no
 * network, it shows an alert and keeps the form as it is. The close icon finishes the screen.
 */
package com.dalletia.hylitesproject;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalletia.hylitesproject.utilities.NetworkUtility;

/**
 * FeedbackActivity is providing the user to send the feedback for this project.
 */
public class FeedbackActivity extends BaseActivity {

	private ImageView mIv_feedbackClose;
	private Button mBtn_submit;
	private EditText mEt_subject, mEt_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		mIv_feedbackClose = (ImageView) findViewById(R.id.iv_feedback_close);
		mBtn_submit = (Button) findViewById(R.id.btn_feedback_submit);
		mEt_subject = (EditText) findViewById(R.id.et_feedback_subject);
		mEt_message = (EditText) findViewById(R.id.et_feedback_message);

		mIv_feedbackClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBtn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String subject, message;
				// Both fields are trimmed first, so input made only of spaces counts as empty and
				// brings up the prompt. The subject is checked before the message, so when both
				// are blank only "Enter Subject" is shown.
				subject = mEt_subject.getText().toString().trim();
				message = mEt_message.getText().toString().trim();
				
				if(subject==null || subject.equals("")){
					Toast.makeText(getApplicationContext(), "Enter Subject", 1000).show();
				} else if(message==null || message.equals("")){
					Toast.makeText(getApplicationContext(), "Enter Message", 1000).show();
				} else {
					
					// Email is only attempted when a connection is reported. Otherwise an alert
					// appears whose OK button has no handler, so pressing it just dismisses the
					// alert.
					if (NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())) {
						sendGmail(subject, message);
					} else {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								FeedbackActivity.this);
						builder.setTitle("HyLITES App");
						builder.setMessage("Network connection is unavailable");
						builder.setNeutralButton("Ok", null);
						builder.show();
					}

				}
				
			}
		});
	}

	/**
	 * sendGmail will be called to send an email to the technical support of this application.
	 * @param subject subject
	 * @param message message
	 */
	public void sendGmail(String subject, String message) {

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
		// The message/rfc822 type limits the chooser to apps that handle email messages.
		emailIntent.setType("message/rfc822");
		try {
			startActivity(emailIntent);
			// finish runs only after startActivity returns. If no email app exists, the exception
			// skips finish, and the typed subject and message stay on screen.
			finish();
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getApplicationContext(),
					"email not available in your device", 1000).show();
		}

	}
}
