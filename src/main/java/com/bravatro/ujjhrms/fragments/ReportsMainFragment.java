/*
 * Lists three report entries, each opening the report filter dialog. Every entry uses this
 * fragment as its click listener, and the clicked view's id is passed on so the dialog knows which
 * report was chosen.
 */
package com.bravatro.ujjhrms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravatro.ujjhrms.R;

public class ReportsMainFragment extends Fragment implements View.OnClickListener {
	private TextView empRep1, empRep2, empRep3;
	private Context context;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.reports_main, container, false);
		empRep1 = (TextView) v.findViewById(R.id.empRep1);
		empRep2 = (TextView) v.findViewById(R.id.empRep2);
		empRep3 = (TextView) v.findViewById(R.id.empRep3);
                return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();

		empRep1.setOnClickListener(this);
		empRep2.setOnClickListener(this);
		empRep3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The view id is the only thing passed on, so any view that gets this listener must have
		// an id that DialogReportFilters recognises.
		showReportFilterDialog(v.getId());

	}

	private void showReportFilterDialog(int repRefId) {
		DialogFragment newFragment = DialogReportFilters.newInstance(context,
				repRefId);
		newFragment.setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, 0);
		// The dialog is shown through the child fragment manager, so it belongs to this fragment.
		newFragment.show(getChildFragmentManager(), "dialogRepFilter");

	}

}
