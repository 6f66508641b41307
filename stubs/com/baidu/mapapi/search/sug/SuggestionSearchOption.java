// Stand-in for the Baidu suggestion search (service not available here): answers RESULT_NOT_FOUND on the main thread.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
	public SuggestionSearchOption keyword(String keyword) {
		return this;
	}

	public SuggestionSearchOption city(String city) {
		return this;
	}
}
