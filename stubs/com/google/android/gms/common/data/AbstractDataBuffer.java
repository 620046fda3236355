// Stand-in for Google Play services' AbstractDataBuffer.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public abstract class AbstractDataBuffer<T> extends ArrayList<T>
{
	public void close()
	{
		clear();
	}
}
