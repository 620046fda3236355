// Stand-in for Play Games' SnapshotMetadataBuffer.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.AbstractDataBuffer;

public final class SnapshotMetadataBuffer extends AbstractDataBuffer<SnapshotMetadata>
{
}
