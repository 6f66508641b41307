/*
 * A popup fragment with a title, a message and OK and Cancel buttons. onCreateView inflates the
 * layout, binds the four views, sets default texts and makes Cancel remove the fragment. The
 * getters, setters and listener setters reach those views directly, so they work only after
 * onCreateView has run.
 */
package com.gk.ticket.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gk.ticket.activity.R;

public class AlertFragment extends Fragment {

	/**
	 * Static, so all instances share it, and it holds whichever view was inflated last.
	 */
	public static View rootView;

	public TextView tx_title, tx_content;
	public Button btn_cancel, btn_ok;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_popup, container, false);

		tx_title = (TextView) rootView.findViewById(R.id.title);
		tx_content = (TextView) rootView.findViewById(R.id.content);
		btn_cancel = (Button) rootView.findViewById(R.id.cancel);
		btn_ok = (Button) rootView.findViewById(R.id.ok);

		// This is the default dismissal. setCancelListener replaces it, so a custom cancel
		// listener must call close itself if the popup should go away.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertFragment.this.close();
			}
		});

		// These defaults are shown until setTitle or setContent overwrite them.
		tx_title.setText(R.string.title_alert);
		tx_content.setText(R.string.confirm);

		return rootView;
	}

	public String getTitle() {
		return tx_title.getText().toString();
	}

	public void setTitle(String title) {
		this.tx_title.setText(title);
	}

	public String getContent() {
		return tx_content.getText().toString();
	}

	public void setContent(String content) {
		this.tx_content.setText(content);
	}

	public void setOkListener(View.OnClickListener listener) {
		btn_ok.setOnClickListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		btn_cancel.setOnClickListener(listener);
	}

	public void close() {
		// commit schedules the removal instead of running it at once.
		getFragmentManager().beginTransaction().remove(this).commit();
	}
}
