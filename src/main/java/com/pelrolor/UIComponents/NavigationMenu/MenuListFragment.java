/*
 * Builds the navigation menu as header and child rows from resource arrays. On a row click it
 * creates the matching screen Fragment by reflection and hands it to MainActivity.
 * onActivityCreated also wires the logo listener and shows the version name. It sets the resources
 * field, so clicks depend on it having run.
 */
package com.pelrolor.UIComponents.NavigationMenu;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolor.R;
import com.pelrolor.UIViews.MainActivity;

import java.util.ArrayList;

import unnamed.MenuChildItem;
import unnamed.MenuHeaderItem;
import unnamed.MenuItem;
import unnamed.MenuListAdapter;
import unnamed.MenuLogoClickListener;

public class MenuListFragment extends ListFragment {

	public ArrayList<MenuItem> items;
	private MenuListAdapter adapter;
	private Resources resources;

	/**
	 * Does nothing when detached or hosted by another activity type.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() == null)
			return;

		if (getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.switchContent(fragment);
		}
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {

		// Class names are indexed by list position, headers included, so menu_view_class needs one
		// entry per row in items order. An out-of-range position throws, and the catch below logs
		// it.
		String[] fragmentClass = resources.getStringArray(R.array.menu_view_class);

		Fragment newContent = null;
		try {
			// Resolved in the activity's package: entry AboutFragment under com.pelrolor.UIViews
			// gives com.pelrolor.UIViews.AboutFragment, which needs a public no-argument
			// constructor.
			newContent = (Fragment) Class
					.forName(
							getActivity().getClass()
									.getPackage()
									.getName()
									+ "."
									+ fragmentClass[position]).getConstructor()
					.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure leaves newContent null and the current screen unchanged.
		if (newContent != null)
			switchFragment(newContent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		resources = getActivity().getResources();

		// set listener on logo
		ImageView menuLogo = (ImageView) getActivity().findViewById(R.id.menuLogo);
		menuLogo.setOnClickListener(new MenuLogoClickListener(this));

		// set version number
		TextView versionNumber = (TextView) getActivity().findViewById(R.id.versionNumber2);
		try {
			// Shows for example "v 2.1" from the installed versionName; a failed lookup blanks the
			// field.
			versionNumber.setText("v "
					+ getActivity().getPackageManager()
							.getPackageInfo(getActivity().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			versionNumber.setText("");
			e.printStackTrace();
		}

		// build list from menu array
		items = new ArrayList<MenuItem>();

		String[] headers = resources.getStringArray(R.array.sections_array);
		TypedArray children = resources.obtainTypedArray(R.array.sections_array_title);
		TypedArray drawables = resources.obtainTypedArray(R.array.sections_array_drawable);

		// The three arrays run in parallel. Entry i gives a header text, the id of a child-title
		// array and the id of an icon array, with icon j matching title j. Headers sit among
		// children, so positions count them.
		for (int i = 0; i < children.length(); i++) {
			items.add(new MenuHeaderItem(this, headers[i]));
			String[] childrenTitle = resources.getStringArray(children.getResourceId(i, 0));
			TypedArray drawable = resources.obtainTypedArray(drawables.getResourceId(i, -1));
			for (int j = 0; j < childrenTitle.length; j++) {
				items.add(new MenuChildItem(this, childrenTitle[j], drawable
						.getResourceId(j, 0)));
			}
			// Each nested TypedArray is recycled after its children are added; the two outer ones
			// are recycled after the loop.
			drawable.recycle();
		}

		children.recycle();
		drawables.recycle();

		adapter = new MenuListAdapter(this, getActivity(), items);

		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.menu_list, null);
		return v;

	}
}
