package com.gallelio.util;

import com.gallelio.model.ReadPosition;

/**
 * Told where the reader was when a book is left: the whole position, and the scroll offset within
 * the chapter.
 */
public interface ReadPositionListener {
    void saveReadPosition(ReadPosition position);

    void saveReadContentPosition(int position);
}
