// Stand-in for the Crashlytics crash-reporting kit, which no package registry serves.
// It reports nothing; it only lets App.onCreate hand a kit to Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}
