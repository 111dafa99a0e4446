package melnenix.Receivers;

import java.util.Observable;

/**
 * Holds the observable through which the call receivers publish the phone state
 * (TelephonyManager.CALL_STATE_* as an Integer) to the call tester.
 */
public class QSCallTestPhoneListener {

    public static class MyPhoneStateObservable extends Observable {

        public void onCallStateChanged(int state) {
            // Without setChanged, notifyObservers does nothing.
            setChanged();
            notifyObservers(state);
        }
    }
}
