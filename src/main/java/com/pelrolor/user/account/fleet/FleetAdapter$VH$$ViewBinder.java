/*
 * Binds one fleet list row to a FleetAdapter.VH in ButterKnife's binder form, filling the holder's
 * text, button and swipe-layout fields and attaching click listeners that call its toggleMenu,
 * quit, pause and resume methods. Views that receive listeners are also recorded on the returned
 * unbinder.
 */
package com.pelrolor.user.account.fleet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelrolor.R;

public class FleetAdapter$VH$$ViewBinder<T extends FleetAdapter.VH> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is missing from the row layout; the description
        // string names the field in that error.
        view = finder.findRequiredView(source, R.id.fleet_item_title, "field 'title'");
        target.title = finder.castView(view, R.id.fleet_item_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.fleet_item_status, "field 'status'");
        target.status = finder.castView(view, R.id.fleet_item_status, "field 'status'");
        view = finder.findRequiredView(source, R.id.fleet_item_pause, "field 'pauseButton' and method 'pause'");
        target.pauseButton = finder.castView(view, R.id.fleet_item_pause, "field 'pauseButton'");
        // Keeps the clicked view on the unbinder so its listener can be released when unbinding.
        unbinder.pauseView = view;
        view.setOnClickListener(new PauseClickListener(this, target));
        view = finder.findRequiredView(source, R.id.fleet_item_resume, "field 'resumeButton' and method 'resume'");
        target.resumeButton = finder.castView(view, R.id.fleet_item_resume, "field 'resumeButton'");
        unbinder.resumeView = view;
        view.setOnClickListener(new ResumeClickListener(this, target));
        view = finder.findRequiredView(source, R.id.fleet_item_quit, "field 'quitButton' and method 'quit'");
        target.quitButton = finder.castView(view, R.id.fleet_item_quit, "field 'quitButton'");
        unbinder.quitView = view;
        view.setOnClickListener(new QuitClickListener(this, target));
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
        // The row layout gets only a click handler and no field, so the holder never stores this
        // view.
        view = finder.findRequiredView(source, R.id.fleet_item_layout, "method 'toggleMenu'");
        unbinder.layoutView = view;
        view.setOnClickListener(new ToggleMenuClickListener(this, target));
        return unbinder;
    }

    /**
     * A protected factory, so a subclass can supply its own unbinder type.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

}
