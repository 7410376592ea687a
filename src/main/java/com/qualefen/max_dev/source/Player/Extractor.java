/*
 * Implements ExoPlayer's Extractor interface with no behavior: sniff returns false, so it reports
 * that it cannot read any input; read returns 0 (Extractor.RESULT_CONTINUE) without consuming
 * data; init, seek and release do nothing.
 */
package com.qualefen.max_dev.source.Player;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;

import java.io.IOException;

public class Extractor implements com.google.android.exoplayer2.extractor.Extractor {

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return false;
    }

    @Override
    public void init(ExtractorOutput output) {

    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return 0;
    }

    @Override
    public void seek(long position, long timeUs) {

    }

    @Override
    public void release() {

    }
}
