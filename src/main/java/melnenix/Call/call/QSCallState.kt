package melnenix.Call.call

enum class QSCallState {
    /**
     * Call is active, that means call media is between local sdk user and remote pbx user.
     */
    active {
        override val code: Int = 4
        override val stringValue: String = "ACTIVE"
    },
    /**
     * After sdk sends NEW to CONNECTION SERVICE and it is dialing, status of the call will be connecting.
     * When connection service triggers this state then sdk will know that it should transition call
     * to dialing.
     */
    connecting {
        override val code: Int = 9
        override val stringValue: String = "CONNECTING"
    },
    /**
     * Call is dialing. Means call is done by sdk user but underline PBX did not signal
     * call as ringing yet.
     */
    dialing {
        override val code: Int = 1
        override val stringValue: String = "DIALING"
    },

    /**
     * After call is on some final status this status is trigered.
     * In this status sdk is doing cleanup.
     * After cleanup is done state will be tarnsisioned to disconnected.
     */
    disconnected {
        override val code: Int = 7
        override val stringValue: String = "DISCONNECTED"
    },

    /**
     * This sate goes on after connection service triggered state disonnected of pulling call.
     * This state means we are trying to disconenct the call.
     */
    disconnecting {
        override val code: Int = 10
        override val stringValue: String = "DISCONNECTING"
    },

    /**
     * Call is held. Means this call was active and local sdk user has put this call on hold.
     */
    holding {
        override val code: Int = 3
        override val stringValue: String = "HOLDING"
    },
    /**
     * Call is new. It is created by SDK and there is no other call that called this method yet.
     * This is the first state of the call.
     * A call goes from new to dialing and all other transitions are
     * driven by what is happening on the network.
     */
    new {
        override var code: Int = 0
        override val stringValue: String = "NEW"
    },
    /**
     * Connection service connection sent diconnected state, but underline call is not disconnected
     * because user running this sdk never dialed this call it was call that is transfered via
     * attended transfer and has this state.
     * This state will be triggered for the call that want to be disconnected but is disconnectable
     * via some other call in sdk.
     *
     */
    pulling_call {
        override val code: Int = 11
        override val stringValue: String = "PULLING_CALL"
    },
    /**
     * Triggered on incoming call, this state means call is received by sdk but sdk user has not
     * decided wether user to accept the call or not.
     */
    ringing {
        override val code: Int = 2
        override val stringValue: String = "RINGING"
    },

    /**
     * Call is received by sdk but want to be made by other phone account.
     */
    select_phone_account {
        override val code: Int = 8
        override val stringValue: String = "SELECT_ACCOUNT"
    },
    /**
     * This call is created in sdk but it is not recognized in androids connection service
     * So it is most likly during calling when android comunicates with pbx or maybe sdk will te unstable.
     */

    unknown {
        override val code: Int = 1000
        override val stringValue: String = "UNKNOWN"
    };

    /**
     * code and stringValue, not the ordinal or the entry name, are the values the lookups below
     * match on. Codes are not in declaration order and must stay unique, because enumFromInt
     * returns the first declared match.
     */
    abstract val code: Int
    abstract val stringValue: String

    companion object {
        @JvmStatic
        fun enumFromInt(code: Int): QSCallState? {
            for (action in values()) {
                if (action.code == code) {
                    return action
                }
            }
            return null
        }
        @JvmStatic
        fun enumFromString(stringValue: String): QSCallState? {
            for (state in values()) {
                if (state.stringValue == stringValue) {
                    return state
                }
            }
            return null
        }
    }
}
