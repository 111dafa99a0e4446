/*
 * Binds a FleetAddScene to its layout: the name and code fields are looked up, cast and assigned,
 * and the validate button gets a click listener. The button view is kept on the unbinder, which
 * bind creates first and returns.
 */
package com.pelrolor.user.account.scene;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelrolor.R;

public class FleetAddScene$$ViewBinder<T extends FleetAddScene> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        FleetAddSceneUnbinder<T> unbinder = createUnbinder(target);

        target.name = finder.castView(finder.findRequiredView(source, R.id.fleet_name, "field 'name'"), R.id.fleet_name, "field 'name'");

        // The code field is bound from the fleet_password view id.
        target.code = finder.castView(finder.findRequiredView(source, R.id.fleet_password, "field 'code'"), R.id.fleet_password, "field 'code'");

        unbinder.validateView = finder.findRequiredView(source, R.id.validate_button, "method 'validate'");
        unbinder.validateView.setOnClickListener(new FleetAddValidateListener(this, target));

        return unbinder;
    }

    protected FleetAddSceneUnbinder<T> createUnbinder(T target) {
        return new FleetAddSceneUnbinder<>(target);
    }

}
