/*
 * Shows the developer test screen: it inflates its layout, hands the title-bar back button to
 * MenuFileActivity and reports navigation state 9, with no other behaviour.
 */
package com.bralador.pqandroid.fragment.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.menu.MenuFileActivity;

public class DevTestFragment extends Fragment {
	/**
	 * Matches the number ConfigFragment binds to its dev row.
	 */
	private static final int VIEW_STATE = 9;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View devTestView = inflater.inflate(R.layout.fragment_config_dev_test, container, false);
		ImageButton btnBack = (ImageButton) devTestView.findViewById(R.id.btn_titlebar_back);
		((MenuFileActivity)getActivity()).initBackBtn(btnBack);
		((MenuFileActivity)getActivity()).changeNaviBarState(VIEW_STATE);
		return devTestView;
	}
}
