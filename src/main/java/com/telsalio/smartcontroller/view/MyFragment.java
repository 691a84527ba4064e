/*
 * Fragment that shows one drawable resource in an ImageView. newInstance stores the resource id in
 * the arguments Bundle, and onCreateView reads it back.
 */
package com.telsalio.smartcontroller.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telsalio.smartcontroller.R;

/**
 * 显示一张产品图片的 Fragment，由 MyFragmentAdapter 按页创建
 */
public class MyFragment extends Fragment {
	private static final String IMAGE = "image";

	/**
	 * Use this factory instead of the bare constructor, because onCreateView reads the image id
	 * from the arguments, which are otherwise never set.
	 */
	public static MyFragment newInstance(int image) {
		MyFragment fragment = new MyFragment();
		Bundle args = new Bundle();
		args.putInt(IMAGE, image);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_pager_image, container, false);
		((ImageView) view.findViewById(R.id.image)).setImageResource(getArguments().getInt(IMAGE));
		return view;
	}
}
