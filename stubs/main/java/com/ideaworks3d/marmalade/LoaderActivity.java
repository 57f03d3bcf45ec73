package com.ideaworks3d.marmalade;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Marmalade engine's Java loader, which is not rebuilt here: an Activity that
 * makes itself the one that every bridge uses. The engine's native game is not loaded.
 */
public class LoaderActivity extends Activity {
	public static LoaderActivity m_Activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Activity = this;
	}
}
