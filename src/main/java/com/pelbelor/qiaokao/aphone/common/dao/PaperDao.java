/*
 * Keeps at most one stored paper per paper type and business id pair when papers are saved through
 * savePaper, which deletes any matching row before inserting. Calls go through one lazily created
 * instance. The first getInstance call registers a converter so the paper type is stored as an
 * INTEGER column holding its model id and read back through PaperType.valueOf. Database errors are
 * printed and swallowed, and findPaper then returns null.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import android.database.Cursor;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.common.dao.local.EntityDao;
import com.pelbelor.qiaokao.aphone.common.entity.question.PaperEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.PaperType;

public class PaperDao extends EntityDao<PaperEntity>
{

    private static PaperDao instance;

    private PaperDao()
    {
        super(PaperEntity.class);
    }

    public static PaperDao getInstance()
    {
        if (instance == null)
        {
            // The converter is registered before the first instance is built and only on that
            // first call, so every later save and query on paper_type sees it.
            ColumnConverterFactory.registerColumnConverter(PaperType.class, new PaperTypeConverter());
            instance = new PaperDao();
        }
        return instance;
    }

    public void savePaper(PaperEntity paper)
    {
        // Deleting the row with the same type and business id first makes a repeated save replace
        // the earlier record rather than add a second one.
        deletePaper(paper);
        try
        {
            save(paper);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    public void deletePaper(PaperEntity paper)
    {
        try
        {
            delete(WhereBuilder.b("paper_type", "=", paper.paper_type).and("business_id", "=", paper.business_id));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    public PaperEntity findPaper(PaperType paperType, int businessId)
    {
        try
        {
            // findFirst yields the first matching row, so with savePaper's replace rule this is
            // the single paper for the pair; null means either no row or a caught DbException.
            return findFirst(Selector.from(classT).where("paper_type", "=", paperType)
                    .and("business_id", "=", businessId));
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static class PaperTypeConverter implements ColumnConverter<PaperType>
    {

        @Override
        public PaperType getFieldValue(Cursor cursor, int index)
        {
            return readFromCursor(cursor, index);
        }

        @Override
        public Object fieldValue2ColumnValue(PaperType paperType)
        {
            return toColumnValue(paperType);
        }

        @Override
        public PaperType getFieldValue(String fieldStringValue)
        {
            return fromString(fieldStringValue);
        }

        public PaperType readFromCursor(Cursor cursor, int index)
        {
            // Reads the integer written by toColumnValue and maps the model id back to a PaperType
            // with the int overload of valueOf.
            return PaperType.valueOf(cursor.getInt(index));
        }

        public PaperType fromString(String strValue)
        {
            if (strValue == null)
            {
                return null;
            }
            // A null string maps to null; any other string goes through the String overload of
            // valueOf, not the int one used for cursor reads.
            return PaperType.valueOf(strValue);
        }

        public Object toColumnValue(PaperType paperType)
        {
            if (paperType != null)
            {
                // A null type is stored as a SQL NULL; otherwise only the model id number reaches
                // the column.
                return paperType.getModelId();
            }
            return null;
        }

        @Override
        public ColumnDbType getColumnDbType()
        {
            return ColumnDbType.INTEGER;
        }
    }
}
