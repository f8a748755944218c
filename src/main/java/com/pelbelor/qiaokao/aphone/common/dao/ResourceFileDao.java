/*
 * Finds and deletes resource file records either by id and type or by a per-book group name. When
 * App.isHYW() is true each query also carries the current App.getEditionId(), as an extra
 * edition_id condition or as a suffix on the group name, so in that mode rows of other editions
 * are not seen. The check runs on every call, not once. Errors are printed and swallowed, and the
 * finders return null.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.dao.local.EntityDao;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;

import java.util.ArrayList;
import java.util.List;

public class ResourceFileDao extends EntityDao<ResourceFileEn>
{

    private static ResourceFileDao instance;

    private ResourceFileDao()
    {
        super(ResourceFileEn.class);
    }

    public static ResourceFileDao getInstance()
    {
        if (instance == null)
        {
            instance = new ResourceFileDao();
        }
        return instance;
    }

    @Override
    public void saveOrUpdateAll(List<ResourceFileEn> list)
    {
        // Turns on the allow-transaction setting before the batch write.
        this.setConfigAllowTransaction(true);
        try
        {
            super.saveOrUpdateAll(list);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    public ResourceFileEn findResource(long resId, int resType)
    {
        try
        {
            // Only in HYW mode is the lookup narrowed to the app's current edition; otherwise a
            // row of any edition with this id and type can match.
            if (App.isHYW())
            {
                return findFirst(Selector.from(classT).where("id", "=", resId).and("type", "=", resType).and("edition_id", "=", App.getEditionId()));
            }
            else
            {
                return findFirst(Selector.from(classT).where("id", "=", resId).and("type", "=", resType));
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public void deleteBook(int bookId, int editionId, int termId, int gradeId, int subjectId)
    {
        try
        {
            if (App.isHYW())
            {
                // For bookId 12, editionId 3, termId 1, gradeId 5, subjectId 2 and app edition 7
                // the key is "book_12_3_1_5_2_7", and without HYW it is "book_12_3_1_5_2". Rows
                // are deleted only if they were saved with exactly this string. The editionId
                // parameter and App.getEditionId() are separate values.
                super.delete(WhereBuilder.b("group_name", "=", "book_" + bookId + "_" + editionId + "_" + termId + "_" + gradeId + "_" + subjectId + "_" + App.getEditionId()));
            }
            else
            {
                super.delete(WhereBuilder.b("group_name", "=", "book_" + bookId + "_" + editionId + "_" + termId + "_" + gradeId + "_" + subjectId));
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    public List<ResourceFileEn> findBookResources(int bookId, int editionId, int termId, int gradeId, int subjectId)
    {
        try
        {
            if (App.isHYW())
            {
                // Builds the same key as deleteBook for the same arguments and mode, so a book's
                // resources found here are the ones deleteBook would remove.
                return findAll(Selector.from(classT).where("group_name", "=", "book_" + bookId + "_" + editionId + "_" + termId + "_" + gradeId + "_" + subjectId + "_" + App.getEditionId()));
            }
            else
            {
                return findAll(Selector.from(classT).where("group_name", "=", "book_" + bookId + "_" + editionId + "_" + termId + "_" + gradeId + "_" + subjectId));
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public ArrayList<ResourceFileEn> findResourcesByIds(ArrayList<Long> arrAttachId, int resType)
    {
        try
        {
            if (App.isHYW())
            {
                // Matches any id in arrAttachId through an SQL IN clause; the cast requires
                // findAll to hand back an ArrayList.
                return (ArrayList<ResourceFileEn>) findAll(Selector.from(classT).where("id", "in", arrAttachId).and("type", "=", resType).and("edition_id", "=", App.getEditionId()));
            }
            else
            {
                return (ArrayList<ResourceFileEn>) findAll(Selector.from(classT).where("id", "in", arrAttachId).and("type", "=", resType));
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void deleteAll()
    {
        try
        {
            // Clears every resource row, whatever its group, type or edition, in either mode.
            super.deleteAll();
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }
}
