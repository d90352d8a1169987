/*
 * Shows a list of reading-book units passed in as fragment arguments and reports the tapped unit
 * to the hosting activity. newInstance stores the list in a Bundle under "unitlist", onCreate
 * reads it back into unitList, and onCreateView builds the adapter over that same list before
 * setListeners wires the clicks. Tapping a row pops the back stack and then calls the host's
 * OnClickUnit. Tapping the bottom view behaves like the back button. The host activity must
 * implement OnClickReadingBookUnitListener, or onAttach throws.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cloud.classroom.adapter.ReadingBookUnitListAdapter;
import com.cloud.classroom.bean.ReadingUnitBean;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ReadingBookUnitFragment extends Fragment {
	private ListView unitListView;
	private LinearLayout bootView;
	
	/**
	 * Taken from the host activity in onAttach; it is the only receiver of unit taps.
	 */
	private OnClickReadingBookUnitListener onClickReadingBookUnitListener;
	
	public interface  OnClickReadingBookUnitListener{
		public void OnClickUnit(ReadingUnitBean unitBean);
	}
	
	
	/**
	 * The list goes into the Bundle as a Serializable, which is why an ArrayList is required here
	 * rather than any List.
	 */
	public static ReadingBookUnitFragment newInstance(ArrayList<ReadingUnitBean> unitList) {
		ReadingBookUnitFragment fragment = new ReadingBookUnitFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("unitlist", unitList);
		fragment.setArguments(bundle);
		return fragment;
	}
	private ReadingBookUnitListAdapter adapter;
	/**
	 * Starts as an empty list so the adapter still gets a non-null list when the arguments lack
	 * "unitlist".
	 */
	private List<ReadingUnitBean> unitList = new ArrayList<ReadingUnitBean>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here, and the exception message
			// names the activity.
			onClickReadingBookUnitListener = (OnClickReadingBookUnitListener)activity;
		}catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnClickReadingBookUnitListener");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("unitlist")) {
			// Unchecked cast; it relies on newInstance having stored a list of ReadingUnitBean
			// under this key.
			unitList = (List<ReadingUnitBean>) bundle
					.getSerializable("unitlist");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reading_book_unit_list_item,
				container, false);

		unitListView = (ListView) view.findViewById(R.id.listView);
		bootView = (LinearLayout) view.findViewById(R.id.bootView);
		
		adapter = new ReadingBookUnitListAdapter(this.getActivity(), unitList);
		unitListView.setAdapter(adapter);

		setListeners();
		return view;

	}

	/***
	 * 各个组件监听事件，用户交互
	 */
	private void setListeners() {
		unitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The fragment closes itself before the callback runs, but unitList is still
				// readable because it is this fragment's own field.
				ReadingBookUnitFragment.this.getActivity().getFragmentManager().popBackStackImmediate();
				
				// position indexes unitList directly; this works because the adapter was built
				// over this same list in onCreateView.
				ReadingUnitBean readingUnitBean = ReadingBookUnitFragment.this.unitList
						.get(position);
				if(onClickReadingBookUnitListener != null){
					onClickReadingBookUnitListener.OnClickUnit(readingUnitBean);
				}
			}
		});
		bootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes the tap through the activity's back handling, so the fragment is
				// dismissed the same way as with the back key.
				ReadingBookUnitFragment.this.getActivity().onBackPressed();
			}
		});
	}
}
