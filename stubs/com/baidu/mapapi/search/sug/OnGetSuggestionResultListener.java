// Stand-in for the Baidu suggestion search (service not available here): answers RESULT_NOT_FOUND on the main thread.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
