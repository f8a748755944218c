/*
 * Parcelable parameters for a word-selection screen: the WordInfo list, a type (SKIP_TYPE_PRACTICE
 * 1 or SKIP_TYPE_LISTEN 2) and catalog, model, question-source, book, subject, title and
 * favor-source values. Chainable setters each assign one field and return this. writeToParcel and
 * the Parcel constructor must list the fields in the same order for the values to be restored
 * correctly.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;

import java.util.List;

public class SkipWordSelectEntity implements Parcelable {
    /**
     * May be null; writeTypedList records a null list and createTypedArrayList restores it as
     * null.
     */
    public List<WordInfo> words;
    /**
     * Expected to be SKIP_TYPE_PRACTICE or SKIP_TYPE_LISTEN, but any int is accepted and
     * parcelled.
     */
    public int type; //1 从练习 //2 从听说

    public int catalog_id;
    public int modelId;
    public int questionSource;
    public int bookId;
    /**
     * A second book id next to bookId; setBookId fills only bookId, so this one is set by direct
     * assignment, and both are parcelled separately.
     */
    public int book_id;
    public int subjectId;
    /**
     * Likewise separate from subjectId: setSubjectId leaves this at 0 unless it is assigned
     * directly.
     */
    public int subject_id;
    public String title;

    public static final int SKIP_TYPE_PRACTICE=1;
    public static final int SKIP_TYPE_LISTEN=2;
    public int favorSource;

    public SkipWordSelectEntity setFavorSource(int favorSource) {
        this.favorSource = favorSource;
        return this;
    }

    public SkipWordSelectEntity setModelId(int modelId) {
        this.modelId = modelId;
        return this;
    }

    public SkipWordSelectEntity setQuestionSource(int questionSource) {
        this.questionSource = questionSource;
        return this;
    }

    /**
     * Writes the snake_case catalog_id field; no camelCase catalog field exists here.
     */
    public SkipWordSelectEntity setCatalogId(int catalog_id) {
        this.catalog_id = catalog_id;
        return this;
    }

    /**
     * Takes an int, whereas the other Skip classes here store subjectId as a String.
     */
    public SkipWordSelectEntity setSubjectId(int subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public SkipWordSelectEntity setBookId(int bookId) {
        this.bookId = bookId;
        return this;
    }

    public SkipWordSelectEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public SkipWordSelectEntity setWords(List<WordInfo> words) {
        this.words = words;
        return this;
    }

    public SkipWordSelectEntity setType(int type) {
        this.type = type;
        return this;
    }


    /**
     * All ints start at 0 and words and title at null; fill them with the chainable setters or by
     * direct assignment.
     */
    public SkipWordSelectEntity() {

    }




    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: words, type, subjectId, subject_id, bookId, book_id, title, catalog_id, modelId,
        // questionSource, favorSource; the paired ids must keep their relative positions.
        dest.writeTypedList(this.words);
        dest.writeInt(this.type);
        dest.writeInt(this.subjectId);
        dest.writeInt(this.subject_id);
        dest.writeInt(this.bookId);
        dest.writeInt(this.book_id);
        dest.writeString(this.title);
        dest.writeInt(this.catalog_id);
        dest.writeInt(this.modelId);
        dest.writeInt(this.questionSource);
        dest.writeInt(this.favorSource);
    }

    protected SkipWordSelectEntity(Parcel in) {
        // Mirrors writeToParcel field for field; for example, swapping the bookId and book_id
        // reads would silently exchange the two ids.
        this.words = in.createTypedArrayList(WordInfo.CREATOR);
        this.type = in.readInt();
        this.subjectId = in.readInt();
        this.subject_id = in.readInt();
        this.bookId = in.readInt();
        this.book_id = in.readInt();
        this.title = in.readString();
        this.catalog_id = in.readInt();
        this.modelId = in.readInt();
        this.questionSource = in.readInt();
        this.favorSource = in.readInt();
    }

    public static final Parcelable.Creator<SkipWordSelectEntity> CREATOR = new Parcelable.Creator<SkipWordSelectEntity>() {
        @Override
        public SkipWordSelectEntity createFromParcel(Parcel source) {
            return new SkipWordSelectEntity(source);
        }

        @Override
        public SkipWordSelectEntity[] newArray(int size) {
            return new SkipWordSelectEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
