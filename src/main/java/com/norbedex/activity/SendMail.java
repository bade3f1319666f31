/*
 * Composes an email that carries a saved palm image. The image is loaded from
 * Constants.DIRECTORY_PATH using the "fileName" extra, and the Send button is enabled only while
 * the To field passes checkEmail, re-checked on every edit. Pressing Send builds an ACTION_SEND
 * intent with the To address, any valid Cc and Bcc, the subject and the image attachment. It then
 * shows a chooser of mail apps and closes this screen. Tapping the Cc/Bcc row hides it and shows
 * the second layout holding the Cc and Bcc fields.
 */
package com.norbedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbedex.R;
import com.norbedex.utils.Constants;
import com.norbedex.utils.Utils;

import java.util.regex.Pattern;

public class SendMail extends Activity implements View.OnClickListener {

	private LinearLayout trowSendEmailCcBcc, trowSendEmailCcBCcLayout2;
	private EditText etSendEmailTo, etSendEmailBcc, etSendEmailCc,
			etSendEmailSubject;
	private Button btnSendEmailSend;
	private ImageView ivSendMailpalmimage;
	private String fileName;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sentmail);
		trowSendEmailCcBcc = (LinearLayout) findViewById(R.id.trowSendEmailCcBcc);
		trowSendEmailCcBCcLayout2 = (LinearLayout) findViewById(R.id.trowSendEmailCcBCcLayout2);
		etSendEmailSubject = (EditText) findViewById(R.id.etSendEmailSubject);
		etSendEmailBcc = (EditText) findViewById(R.id.etSendEmailBcc);
		etSendEmailCc = (EditText) findViewById(R.id.etSendEmailCc);
		etSendEmailTo = (EditText) findViewById(R.id.etSendEmailTo);
		btnSendEmailSend = (Button) findViewById(R.id.btnSendEmailSend);
		ivSendMailpalmimage = (ImageView) findViewById(R.id.ivSendMailpalmimage);
		etSendEmailTo.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (checkEmail(s.toString()))
					btnSendEmailSend.setEnabled(true);
				else
					btnSendEmailSend.setEnabled(false);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		fileName = getIntent().getStringExtra("fileName");
		ivSendMailpalmimage.setImageURI(Uri.parse(Constants.DIRECTORY_PATH
				+ "/" + fileName));
		btnSendEmailSend.setOnClickListener(this);
		trowSendEmailCcBcc.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == btnSendEmailSend) {
			// Resolves the attachment URI from the same file name used for the preview.
			Uri imageUri = Utils.getUriOfImage(fileName);
			String mail_TO = etSendEmailTo.getText().toString();
			String subject = etSendEmailSubject.getText().toString();
			String bccEmailAdd = etSendEmailBcc.getText().toString();
			String ccEmailAdd = etSendEmailCc.getText().toString();
			// Cc and Bcc are added only when they pass checkEmail, so an empty field, which fails
			// the pattern, adds no extra; the rfc822 type narrows the chooser to apps that handle
			// email messages.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { mail_TO }); // people
																				// to
																				// send
																				// mail
																				// to
			if (checkEmail(ccEmailAdd))
				sendIntent.putExtra(Intent.EXTRA_CC, new String[] { ccEmailAdd }); // people
																	// mail to
																	// cc
			if (checkEmail(bccEmailAdd))
				sendIntent.putExtra(Intent.EXTRA_BCC, new String[] { bccEmailAdd }); // people
																	// mail to
																	// bcc
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject); // subject to
																// send mail
			sendIntent.setType("message/rfc822");
			sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri); // attachment
																// imageuri
			startActivity(Intent.createChooser(sendIntent,
					"Choose an Email client :"));
			// Closing right after launching the chooser means that returning from the mail app
			// lands on the previous screen, not this form.
			finish();
		} else if (v == trowSendEmailCcBcc) {
			// GONE removes the row from the layout, so the revealed Cc/Bcc layout takes its place.
			trowSendEmailCcBcc.setVisibility(View.GONE);
			trowSendEmailCcBCcLayout2.setVisibility(View.VISIBLE);
		}
	}

	public static boolean checkEmail(String email) {
		Pattern EMAIL_ADDRESS_PATTERN = Pattern
				.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}
}
