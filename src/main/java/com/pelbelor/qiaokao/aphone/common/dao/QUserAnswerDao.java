/*
 * Stores user answers in groups keyed by a group_name string, either built from a paper as model
 * id and business id or supplied by the caller. Saving a group deletes all its existing rows and
 * then inserts the new list, so a group is replaced, not merged. A null or empty list returns
 * before the delete, which leaves any existing group untouched. The allow-transaction setting is
 * turned on before deletes and batch saves, errors are printed and swallowed, and the finders
 * return null on failure.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.common.dao.local.EntityDao;
import com.pelbelor.qiaokao.aphone.common.entity.question.PaperEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QUserAnswerEntity;

import java.util.List;

public class QUserAnswerDao extends EntityDao<QUserAnswerEntity>
{

    private static QUserAnswerDao instance;

    private QUserAnswerDao()
    {
        super(QUserAnswerEntity.class);
    }

    public static QUserAnswerDao getInstance()
    {
        if (instance == null)
        {
            instance = new QUserAnswerDao();
        }
        return instance;
    }

    public void saveAnswers(List<QUserAnswerEntity> answers, PaperEntity paper)
    {
        if (answers == null || answers.size() == 0)
        {
            return;
        }

        for (QUserAnswerEntity answerEntity : answers)
        {
            // Each answer is stamped with the paper's group name, overwriting any value it had, so
            // findByPaper and deleteByPaper can later match it.
            answerEntity.group_name = buildGroupName(paper);
        }
        // The delete runs before the insert so answers from an earlier save of the same paper do
        // not remain beside the new ones.
        deleteByPaper(paper);
        saveAll(answers);
    }

    public void saveAnswersByGroup(List<QUserAnswerEntity> answers, String groupName)
    {
        if (answers == null || answers.size() == 0)
        {
            return;
        }

        // Unlike saveAnswers, the answers are not stamped here; each must already carry groupName
        // in group_name, or findByGroup(groupName) will not return them.
        deleteByGroup(groupName);
        saveAll(answers);
    }

    public void deleteByPaper(PaperEntity paper)
    {
        // Enables the base class's allow-transaction setting on the shared instance before the
        // delete runs.
        this.setConfigAllowTransaction(true);

        try
        {
            delete(WhereBuilder.b("group_name", "=", buildGroupName(paper)));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    public void deleteByGroup(String groupName)
    {
        this.setConfigAllowTransaction(true);

        try
        {
            delete(WhereBuilder.b("group_name", "=", groupName));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    public List<QUserAnswerEntity> findByPaper(PaperEntity paper)
    {
        try
        {
            return findAll(Selector.from(classT).where("group_name", "=", buildGroupName(paper)));
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public List<QUserAnswerEntity> findByGroup(String groupName)
    {
        try
        {
            return findAll(Selector.from(classT).where("group_name", "=", groupName));
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The result keeps list order and has one slot per answer, copying a null question_guid as
     * null; null or empty input gives a zero-length array.
     */
    public String[] getQuestionGuids(List<QUserAnswerEntity> answerEntities)
    {
        if (answerEntities == null || answerEntities.size() == 0)
            return new String[]{};

        String[] guids = new String[answerEntities.size()];

        for (int i = 0; i < answerEntities.size(); i++)
        {
            guids[i] = answerEntities.get(i).question_guid;
        }
        return guids;
    }

    public String buildGroupName(PaperEntity paper)
    {
        // For a paper whose type has model id 3 and business id 120 this gives "3_120"; paper and
        // its paper_type must be non-null.
        return paper.paper_type.getModelId() + "_" + paper.business_id;
    }

    @Override
    public void saveAll(List<QUserAnswerEntity> list)
    {
        // Turns on the allow-transaction setting before the batch insert that saveAnswers and
        // saveAnswersByGroup rely on.
        this.setConfigAllowTransaction(true);

        try
        {
            super.saveAll(list);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void saveOrUpdateAll(List<QUserAnswerEntity> list)
    {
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
}
