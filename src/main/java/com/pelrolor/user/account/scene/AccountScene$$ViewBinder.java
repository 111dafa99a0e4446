/*
 * Wires an AccountScene to its layout. bind looks up each required view in the source, casts it to
 * the field's type and assigns it to the target. It then attaches click listeners to the
 * update-password link, the logout button and the add-fleet button. Views that carry listeners are
 * also stored on the unbinder, which bind creates first and returns to the caller.
 */
package com.pelrolor.user.account.scene;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelrolor.R;

public class AccountScene$$ViewBinder<T extends AccountScene> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so that each listener-bearing view can be
        // recorded on it as soon as it is found.
        AccountSceneUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView throws an exception naming the description string when the id is
        // absent, and castView does the same when the view does not fit the field's type, so a
        // layout without these ids cannot be bound.
        target.status = finder.castView(finder.findRequiredView(source, R.id.account_status, "field 'status'"), R.id.account_status, "field 'status'");

        target.email = finder.castView(finder.findRequiredView(source, R.id.account_email, "field 'email'"), R.id.account_email, "field 'email'");

        target.list = finder.castView(finder.findRequiredView(source, R.id.fleet_list, "field 'list'"), R.id.fleet_list, "field 'list'");

        target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'"), R.id.refresh, "field 'refreshLayout'");

        // emptyView is kept as a plain View, so no cast is needed.
        target.emptyView = finder.findRequiredView(source, R.id.fleet_list_empty_text, "field 'emptyView'");
        
        // This single lookup serves both the field and the click handler, as its description
        // string says.
        unbinder.updatePasswordLinkView = finder.findRequiredView(source, R.id.update_password_link, "field 'updatePasswordLink' and method 'updatePassword'");
        target.updatePasswordLink = finder.castView(unbinder.updatePasswordLinkView, R.id.update_password_link, "field 'updatePasswordLink'");
        unbinder.updatePasswordLinkView.setOnClickListener(new UpdatePasswordLinkListener(this, target));

        unbinder.logoutView = finder.findRequiredView(source, R.id.validate_button, "method 'logout'");
        unbinder.logoutView.setOnClickListener(new LogoutClickListener(this, target));

        unbinder.addFleetView = finder.findRequiredView(source, R.id.fleet_add_button, "method 'addFleet'");
        unbinder.addFleetView.setOnClickListener(new AddFleetClickListener(this, target));

        return unbinder;
    }

    /**
     * Subclasses can override this to supply their own unbinder.
     */
    protected AccountSceneUnbinder<T> createUnbinder(T target) {
        return new AccountSceneUnbinder<>(target);
    }

}
