// Stand-in for Play Games' EventBuffer.
package com.google.android.gms.games.event;

import com.google.android.gms.common.data.AbstractDataBuffer;

public final class EventBuffer extends AbstractDataBuffer<Event>
{
}
