/*
 * Turns server-provided catalog, subject and learning-menu trees into the entities that an
 * expandable multi-type list adapter expects. Each node gets an item type from its depth and its
 * own type field, its children are attached through setSubItems, and the method returns the rows
 * that start the list. buildLearnMenuItems also adds background images, model icons, end-of-branch
 * flags and synthetic model rows along the way. resetPermission and setParents later walk the same
 * tree to change model permissions and to link every node and model back to its parent.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.CatalogEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ContentIndex;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectFirstItem;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.LearnMenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 创建目录
 */
public class MenuItemUtils {
    /**
     * Only the top-level entries go into the returned list; the lower levels stay reachable
     * through setSubItems. Item types 1 to 4 match depths one to four, and walking stops at any
     * node whose children list is null.
     */
    public static List<MultiItemEntity> buildCatalogItems(List<CatalogEntity> entities) {
        List<MultiItemEntity> multiItemEntities = new ArrayList<>();
        for (CatalogEntity book : entities) {
            book.setMyItemType(1);
            book.setSubItems(book.children);
            multiItemEntities.add(book);
            if (book.children == null) {
                continue;
            }
            for (CatalogEntity province : book.children) {
                province.setMyItemType(2);
                province.setSubItems(province.children);
                if (province.children == null) {
                    continue;
                }
                for (CatalogEntity region : province.children) {
                    region.setMyItemType(3);
                    region.setSubItems(region.children);
                    if (region.children == null) {
                        continue;
                    }
                    for (CatalogEntity school : region.children) {
                        school.setMyItemType(4);
                    }
                }
            }
        }
        return multiItemEntities;
    }

    /**
     * Also appends a ContentIndex to the caller's contentIndexes list for each first item with a
     * positive page_code, so that list is changed as a side effect; items with page_code 0 or
     * below are still returned.
     */
    public static List<MultiItemEntity> buildSubjectItems(List<SubjectFirstItem> firstItems, List<ContentIndex> contentIndexes) {
        List<MultiItemEntity> multiItemEntities = new ArrayList<>();
        for (int i = 0; i < firstItems.size(); i++) {
            SubjectFirstItem firstItem = firstItems.get(i);
            firstItem.setSubItems(firstItem.part_list);
            if (firstItem.page_code > 0) {
                contentIndexes.add(new ContentIndex(firstItem.page_code));
            }
            multiItemEntities.add(firstItem);
        }

        return multiItemEntities;
    }

    /**
     * Returns the top-level nodes in order, and after an expanded top node its direct children as
     * well. Deeper nodes are only reached through setSubItems. A null input gives an empty list.
     */
    public static List<LearnMenuEntity> buildLearnMenuItems(List<LearnMenuEntity> pre) {
        List<LearnMenuEntity> result = new ArrayList<>();

        LearnMenuEntity two;
        for (int i = 0; pre != null && i < pre.size(); i++) {
            LearnMenuEntity top = pre.get(i);
            result.add(top);
            setModelIcons(top);
            //没有子目录时，直接添加类型为3的模块
            if (top.children_list == null || top.children_list.size() == 0) {
                top.setMyItemType(2);

                LearnMenuEntity lastModelItem = createLastModelItem(top);
                if (lastModelItem != null) {
                    lastModelItem.secondCatalogLastPosition = true;
                }
                setSecondImage(i, top);
                continue;
            }
            // The first child's type decides the whole top node: if it is 2, the top shows as a
            // single item with an image; otherwise the top is a group of type 1, already expanded,
            // and all its children are added to the flat list right after it.
            if (top.children_list.get(0).type == 2) {
                top.myItemType = 2;
                setSecondImage(i, top);
            } else {
                top.myItemType = 1;
                top.setExpanded(true);
                result.addAll(top.children_list);
            }
            top.setSubItems(top.children_list);
            int size = top.children_list.size();
            // The index ii restarts at 0 under each top node, so the second-level images cycle
            // within each parent and not across the whole menu.
            for (int ii = 0; ii < size; ii++) {
                two = top.children_list.get(ii);
                two.setSubItems(two.children_list);
                setModelIcons(two);
                // Only the last child without its own children is flagged here; a last child that
                // has children passes the flag to its last descendant in the nested loops below.
                if (ii == size - 1 && (two.children_list == null || two.children_list.size() == 0)) {
                    two.secondCatalogLastPosition = true;
                }
                // Second-level nodes of type 2 become leaf rows of item type 4; all others become
                // item type 2 and are expanded further.
                if (two.type == 2) {
                    two.setMyItemType(4);
                } else {
                    two.setMyItemType(2);
                    setSecondImage(ii, two);
                    if (two.children_list == null || two.children_list.size() == 0) {
                        LearnMenuEntity lastModelItem = createLastModelItem(two);
                        if (lastModelItem != null) {
                            lastModelItem.secondCatalogLastPosition = true;
                        }
                        continue;
                    }
                    int len = two.children_list.size();
                    LearnMenuEntity three;
                    // At the third level, type 2 again means a leaf of item type 4, and any other
                    // type is item type 3, whose children all become item type 4.
                    for (int j = 0; j < len; j++) {
                        three = two.children_list.get(j);
                        setModelIcons(three);
                        three.setSubItems(three.children_list);
                        if (j == len - 1 && (three.children_list == null || three.children_list.size() == 0)) {
                            three.secondCatalogLastPosition = true;
                        }
                        if (three.type == 2) {
                            three.setMyItemType(4);
                        } else {
                            three.setMyItemType(3);
                            LearnMenuEntity fourth;
                            // A third-level node that is not type 2 may have no
                            // children_list. All its children are typed 4.
                            int fourth_length = three.children_list == null ? 0 : three.children_list.size();
                            for (int x = 0; x < fourth_length; x++) {
                                fourth = three.children_list.get(x);
                                // Only the last fourth-level node under the last third-level node
                                // is flagged, which marks the end of the whole second-level
                                // branch.
                                if (j == len - 1 && x == fourth_length - 1) {
                                    fourth.secondCatalogLastPosition = true;
                                }
                                fourth.setMyItemType(4);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Moves the node's model_list into a new child of type 3 and item type 5, which becomes the
     * node's only child. It clears model_list so the models are not shown twice. It returns null
     * and changes nothing if there are no models.
     */
    private static LearnMenuEntity createLastModelItem(LearnMenuEntity three) {
        if (three.model_list == null || three.model_list.size() == 0) {
            return null;
        }

        List<LearnMenuEntity.Model> model_list = three.model_list;
        LearnMenuEntity lastModelItem = new LearnMenuEntity();
        lastModelItem.type = 3;
        lastModelItem.resource_id = three.resource_id;
        lastModelItem.model_list = model_list;
        lastModelItem.resource_name = three.resource_name;
        lastModelItem.setMyItemType(5);
        List<LearnMenuEntity> speMtList = new ArrayList<>(1);
        speMtList.add(lastModelItem);
        three.children_list = speMtList;
        three.setSubItems(speMtList);
        three.model_list = null;
        return lastModelItem;
    }

    private static void setSecondImage(int index, LearnMenuEntity top) {
        // Cycles through five images by position: index 0 gives the first image, index 4 gives the
        // fifth because (4+1)%5 is 0, and index 5 starts again at the first.
        switch ((index + 1) % 5) {
            case 1:
                top.secondImageId = R.drawable.learn_knowledge_first;
                break;
            case 2:
                top.secondImageId = R.drawable.learn_knowledge_second;
                break;
            case 3:
                top.secondImageId = R.drawable.learn_knowledge_third;
                break;
            case 4:
                top.secondImageId = R.drawable.learn_knowledge_fouth;
                break;
            case 0:
                top.secondImageId = R.drawable.learn_knowledge_five;
                break;
        }
    }

    /**
     * Sets an icon on each top-level model from its model_type. Types that share a meaning share
     * an icon, and any type not listed falls back to the explain icon.
     */
    private static void setModelIcons(LearnMenuEntity entity) {
        if (entity.top_model_list != null) {
            for (LearnMenuEntity.Model model : entity.top_model_list) {
                switch (model.model_type) {
                    case 1:
                    case 10:
                        model.icon = R.drawable.ic_learn_explain;
                        break;
                    case 12:
                    case 6:
                        model.icon = R.drawable.ic_learn_word;
                        break;
                    case 2:
                        model.icon = R.drawable.ic_learn_middle_link;
                        break;
                    case 5:
                        model.icon = R.drawable.ic_learn_video;
                        break;
                    case 4:
                        model.icon = R.drawable.ic_learn_introduce;
                        break;
                    case 3:
                        model.icon = R.drawable.ic_learn_xmind;
                        break;
                    case 7:
                        model.icon = R.drawable.ic_learn_course_ware;
                        break;
                    case 9:
                        model.icon = R.drawable.ic_learn_article;
                        break;
                    case 8:
                        model.icon = R.drawable.ic_learn_audio;
                        break;
                    default:
                        model.icon = R.drawable.ic_learn_explain;
                        break;
                }
            }
        }

    }

    //将权限等于 type 的模块权限置为 -1，并为子目录设置父节点
    public static void resetPermission(List<LearnMenuEntity> childrenList, int type) {
        // Only the models of the given list's own nodes are reset to -1: with type 2, a permission
        // of 2 becomes -1 and other values stay. Deeper nodes only get parent links through
        // setParents, and their permissions are left unchanged.
        for (LearnMenuEntity temp : childrenList) {
            List<LearnMenuEntity.Model> top_model_list = temp.top_model_list;
            if (top_model_list != null && !top_model_list.isEmpty()) {
                for (LearnMenuEntity.Model model : top_model_list) {
                    if (model.permission == type) {
                        model.permission = -1;
                    }
                }
            }
            List<LearnMenuEntity.Model> model_list = temp.model_list;
            if (model_list != null && !model_list.isEmpty()) {
                for (LearnMenuEntity.Model model : model_list) {
                    if (model.permission == type) {
                        model.permission = -1;
                    }
                }
            }
            List<LearnMenuEntity> children_list = temp.children_list;
            if (children_list != null && !children_list.isEmpty()) {
                setParents(children_list, temp);
            }
        }
    }

    /**
     * Walks the whole subtree depth-first. Each node gets the given parent, and each of its top
     * models and models gets that node as parent, so the tree can be walked upward later.
     */
    public static void setParents(List<LearnMenuEntity> childList, LearnMenuEntity parent) {
        List<LearnMenuEntity.Model> top_model_list;
        List<LearnMenuEntity.Model> model_list;
        List<LearnMenuEntity> children_list;
        for (LearnMenuEntity temp : childList) {
            temp.parent = parent;
            top_model_list = temp.top_model_list;
            if (top_model_list != null && !top_model_list.isEmpty()) {
                for (LearnMenuEntity.Model model : top_model_list) {
                    model.parent = temp;
                }
            }
            model_list = temp.model_list;
            if (model_list != null && !model_list.isEmpty()) {
                for (LearnMenuEntity.Model model : model_list) {
                    model.parent = temp;
                }
            }
            children_list = temp.children_list;
            if (children_list != null && !children_list.isEmpty()) {
                setParents(children_list, temp);
            }
        }
    }
}
