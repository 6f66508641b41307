/*
 * Wraps one speech recognition session. baiDuVioce creates a SpeechRecognizer on the given
 * listener, registers that listener and starts listening. On results, the first candidate replaces
 * the EditText's text with the cursor at its end. Both results and errors destroy the recognizer,
 * and the other callbacks do nothing.
 */
package com.gk.ticket.uitl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Voice input: listens through Android's SpeechRecognizer and puts the first recognised text into
 * the given EditText.
 */
public class BaiDuVoiceUtil implements RecognitionListener {

	private EditText editText;
	private SpeechRecognizer recognizer;

	public BaiDuVoiceUtil(Activity activity, EditText editText) {
		this.editText = editText;
	}

	/**
	 * Starts listening; listener receives the results. A null intent listens for free Chinese speech.
	 */
	public void baiDuVioce(Intent intent, Context context, BaiDuVoiceUtil listener) {
		if (intent == null) {
			intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		}
		// Stored on listener, not on this object, because listener's onResults and onError destroy
		// their own recognizer field.
		listener.recognizer = SpeechRecognizer.createSpeechRecognizer(context);
		listener.recognizer.setRecognitionListener(listener);
		listener.recognizer.startListening(intent);
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// A missing or empty result list leaves the text untouched, but the recognizer is still
		// destroyed below.
		if (texts != null && !texts.isEmpty()) {
			editText.setText(texts.get(0));
			editText.setSelection(editText.length());
		}
		recognizer.destroy();
	}

	@Override
	public void onError(int error) {
		// Any error ends the session; calling baiDuVioce again creates a fresh recognizer.
		recognizer.destroy();
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
