/*
 * Maps each store group code to a category whose display text comes from string resources.
 * toString returns that localized label and looks it up on every call. name() and valueOf still
 * use the constant names such as LEISURE.
 */
package com.bralador.pqandroid.store.entity;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;

public enum GroupItem {

	LIFE		("101"){
		public String toString(){
			return getString(R.string.store_fragment_category_3);
		}
	},		
	BUSINESS	("102"){
		public String toString(){
			return getString(R.string.store_fragment_category_4);
		}
	},
	EDU			("104"){
		public String toString(){
			return getString(R.string.store_fragment_category_2);
		}
	},
	LEISURE		("105"){
		public String toString(){
			return getString(R.string.store_fragment_category_1);
		}
	},
	DIGITAL_TEXTBOOK	("201"){
		public String toString(){
			return getString(R.string.store_fragment_category_5);
		}
	},
	MONOGRAPHY			("205"){
		public String toString(){
			return getString(R.string.store_fragment_category_6);
		}
	};


	private String strGroupCode;
	GroupItem(String strGroupCode) {
		this.strGroupCode = strGroupCode;
	}

	/**
	 * Needs ContextApplication.getInstance() to return a live application, so a label can only be
	 * read once it exists.
	 */
	private static String getString(int idString){
		return ContextApplication.getInstance().getResources().getString(idString);
	}


	public String getGroupCode() {
		return strGroupCode;
	}
}
