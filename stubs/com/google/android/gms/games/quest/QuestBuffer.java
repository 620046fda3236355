// Stand-in for Play Games' QuestBuffer.
package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.AbstractDataBuffer;

public final class QuestBuffer extends AbstractDataBuffer<Quest>
{
}
