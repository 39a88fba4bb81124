// Stand-in for Play services ConnectionResult (never produced: the stand-in client always connects).
package com.google.android.gms.common;

public class ConnectionResult {
}
