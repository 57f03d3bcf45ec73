/*
 * Entry activity that takes all of its behaviour unchanged from Marmalade's LoaderActivity.
 */
package com.valvizo.pvzthird;

import com.ideaworks3d.marmalade.LoaderActivity;

public class Main extends LoaderActivity {
}
