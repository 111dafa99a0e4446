/*
 * Lets the user pick one of four display units, saves the choice as the Unit ordinal under the key
 * "4GMarkUnit", and highlights the chosen button. onCreateView reads the saved unit through
 * MapUtils.getUnit and highlights it; each later unit click resets all four buttons, sets the new
 * unit, stores it and highlights again. Header buttons and Back return to the home fragment or
 * open the sliding menu, as in the other screens.
 */
package com.pelrolor.UIViews;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolor.Constants.Unit;
import com.pelrolor.R;

import unnamed.MapUtils;

/**
 * Fragment which lets the user choose the display unit
 */
public class SettingsFragment extends Fragment implements
View.OnClickListener, MainActivity.OnBackPressedListener {
	/**
	 * Exactly one of these carries the pressed background, the one matching unit.
	 */
	Button buttonKbps, buttonMbps, buttonKos, buttonMos;

	/**
	 * Loaded in onCreateView and replaced on each unit-button click.
	 */
	Unit unit;

	@Override
	public void doBack() {
		if(getActivity() instanceof MainActivity){
			((MainActivity) getActivity()).showHomeFragment();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigationDrawerButton:
			if(getActivity() instanceof MainActivity){
				((MainActivity) getActivity()).getSlidingMenu().b();
			}
			break;
		case R.id.logoView:
			if(getActivity() instanceof MainActivity){
				((MainActivity) getActivity()).showHomeFragment();
			}
			break;
		// Only the four unit buttons and the two header views get this listener, so any other id
		// here is a unit button.
		default:
			// The clicked button stays unclickable until the update below finishes.
			v.setClickable(false);
			// Resetting all four first is needed because setBackgroundResourceUnit only sets the
			// pressed look and never clears it.
			buttonKbps.setBackgroundResource(R.drawable.selector_button);
			buttonMbps.setBackgroundResource(R.drawable.selector_button);
			buttonKos.setBackgroundResource(R.drawable.selector_button);
			buttonMos.setBackgroundResource(R.drawable.selector_button);

			if(v==buttonKbps){
				unit = Unit.KBPS;
			} else if(v==buttonMbps){
				unit = Unit.MBPS;
			} else if(v==buttonKos){
				unit = Unit.KOS;
			} else if(v==buttonMos){
				unit = Unit.MOS;
			}

			// The ordinal depends on declaration order in Unit; for example, if MBPS is the second
			// constant, 1 is saved.
			MapUtils.putInt(getActivity(), "4GMarkUnit", unit.ordinal());
			setBackgroundResourceUnit(unit);
			v.setClickable(true);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = layoutInflater.inflate(R.layout.settings_fragment, container, false);
		view.findViewById(R.id.navigationDrawerButton).setOnClickListener(this);
		view.findViewById(R.id.logoView).setOnClickListener(this);
		// set the fonts
		final Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Thin.ttf");
		((TextView) view.findViewById(R.id.titleTextView)).setTypeface(tf);
		buttonKbps = (Button) view.findViewById(R.id.buttonKbps);
		buttonKbps.setOnClickListener(this);
		buttonMbps = (Button) view.findViewById(R.id.buttonMbps);
		buttonMbps.setOnClickListener(this);
		buttonKos = (Button) view.findViewById(R.id.buttonKos);
		buttonKos.setOnClickListener(this);
		buttonMos = (Button) view.findViewById(R.id.buttonMos);
		buttonMos.setOnClickListener(this);

		// Highlights the saved unit on freshly inflated buttons, which still have their layout
		// backgrounds.
		unit = MapUtils.getUnit(getActivity());
		setBackgroundResourceUnit(unit);
		((MainActivity) getActivity()).setOnBackPressedListener(this);
		return view;
	}

	/**
	 * Only sets the pressed background on the matching button; callers must reset the others
	 * first, as onClick does.
	 */
	public void setBackgroundResourceUnit(Unit unit){
		switch (unit) {
		case KBPS:
			buttonKbps.setBackgroundResource(R.drawable.button_type_pressed);
			break;
		case MBPS:
			buttonMbps.setBackgroundResource(R.drawable.button_type_pressed);
			break;
		case KOS:
			buttonKos.setBackgroundResource(R.drawable.button_type_pressed);
			break;
		case MOS:
			buttonMos.setBackgroundResource(R.drawable.button_type_pressed);
			break;
		}
	}
}
