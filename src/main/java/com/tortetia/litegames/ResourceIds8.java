/*
 * Holds the drawable resource id descrip_flag in a static constant for other code.
 */
package com.tortetia.litegames;

public final class ResourceIds8 
{
	public final static int resourceId = R.drawable.descrip_flag;
}
