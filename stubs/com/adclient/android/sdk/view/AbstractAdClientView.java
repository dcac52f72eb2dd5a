// Stand-in for the AdClient SDK's base ad view.
package com.adclient.android.sdk.view;

public abstract class AbstractAdClientView {
}
