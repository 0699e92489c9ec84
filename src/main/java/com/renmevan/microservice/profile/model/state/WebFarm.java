/*
 * Outer map key under which UserGlobalEventTypeSyncStates groups sync states.
 */
package com.renmevan.microservice.profile.model.state;

public enum WebFarm {
    NY, SJ, FF, TK, SH;
}
