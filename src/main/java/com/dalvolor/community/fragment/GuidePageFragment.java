/*
 * Shows one guide image per page and, on the pager's last page only, a start button. newInstance
 * stores the image resource and the page position in the arguments bundle, and onCreateView reads
 * both back from it. A click on the button starts the main screen through MainActivity and then
 * finishes the hosting activity.
 */
package com.dalvolor.community.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.avoscloud.chat.activity.MainActivity;
import com.dalvolor.community.R;

/**
 * One page of the first-run guide (GuidePagesActivity): its picture, and on the pager's last page
 * a start button that leads into MainActivity and closes the guide.
 */
public class GuidePageFragment extends Fragment {
	private static final String ARG_IMAGE = "image";
	private static final String ARG_POSITION = "position";

	public static GuidePageFragment newInstance(int imageRes, int position) {
		GuidePageFragment fragment = new GuidePageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_IMAGE, imageRes);
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guide_page_fragment, container, false);
		((ImageView) view.findViewById(R.id.img_guide)).setImageResource(getArguments().getInt(ARG_IMAGE));
		View start = view.findViewById(R.id.btn_start);
		int position = getArguments().getInt(ARG_POSITION);
		// A page counts as last only when its container is a ViewPager with an adapter set, so any
		// other container hides the button. With 3 pages, only position 2 equals getCount() - 1.
		boolean last = container instanceof ViewPager && ((ViewPager) container).getAdapter() != null
				&& position == ((ViewPager) container).getAdapter().getCount() - 1;
		start.setVisibility(last ? View.VISIBLE : View.GONE);
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.goMainActivityFromActivity(getActivity());
				// Finishing after the start call takes the guide off the back stack, so Back from
				// the main screen does not return here.
				getActivity().finish();
			}
		});
		return view;
	}
}
