/*
 * Feeds a textbook picker from two requests. loadMaterialBooks publishes a flat list of versions
 * for the given request. loadGrades turns the grade list into a three-level tree of grades,
 * versions and books and publishes it to materialTree. Failures on either path go to
 * postErrorMessage.
 */
package com.pelbelor.qiaokao.aphone.learn.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.CommonMaterialEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqGetMaterial;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspMaterialSelectEntity;
import com.pelbelor.qiaokao.aphone.learn.request.GradeListRequest;
import com.pelbelor.qiaokao.aphone.learn.request.VersionListRequest;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import zhl.common.request.Response;

public class MaterialSelectViewModel extends BaseViewModel {
    public MutableLiveData<ArrayList<CommonMaterialEntity>> materialTree = new MutableLiveData<>();
    public MutableLiveData<ArrayList<RspMaterialSelectEntity.VersionEntity>> versions = new MutableLiveData<>();

    /**
     * Casts the payload unchecked to an ArrayList of versions and replaces versions with it. The
     * versions' book lists are passed through as received.
     */
    public void loadMaterialBooks(ReqGetMaterial req) {
        Observable<Response> bookRsp = observeRequest(new VersionListRequest().buildRequest(req));
        bookRsp.subscribe(rsp -> {
            if (rsp.isSuccess()) {
                ArrayList<RspMaterialSelectEntity.VersionEntity> list = (ArrayList<RspMaterialSelectEntity.VersionEntity>) rsp.getData();
                versions.setValue(list);
            } else {
                postErrorMessage(rsp.getMessage());
            }
        }, e -> {
            postErrorMessage(e.getMessage());
        });
    }

    public void loadGrades() {
        Observable<Response> gradeList = observeRequest(new GradeListRequest().buildRequest());
        gradeList.subscribe(rsp -> {
            if (rsp.isSuccess()) {
                List<RspMaterialSelectEntity.GradeEntity> list = (List<RspMaterialSelectEntity.GradeEntity>) rsp.getData();
                // The whole tree is built before setValue, so observers only ever see a complete
                // structure.
                materialTree.setValue(buildMaterialTree(list));
            } else {
                postErrorMessage(rsp.getMessage());
            }
        }, e -> {
            postErrorMessage(e.getMessage());
        });
    }

    // 层级：1 年级，2 版本，3 书本
    private ArrayList<CommonMaterialEntity> buildMaterialTree(List<RspMaterialSelectEntity.GradeEntity> grades) {
        // Keeps server order at every level. For example, one grade whose version_list holds two
        // versions, each with one book, gives a list of size one. That grade has two children,
        // each with one child, and book nodes get no children list of their own. A null
        // version_list or book_list would throw on iteration.
        ArrayList<CommonMaterialEntity> list = new ArrayList<>();
        for (RspMaterialSelectEntity.GradeEntity gradeEntity : grades) {
            CommonMaterialEntity grade = new CommonMaterialEntity(1, gradeEntity.grade_id, gradeEntity.grade_name);
            list.add(grade);
            grade.children = new ArrayList<CommonMaterialEntity>();
            for (RspMaterialSelectEntity.VersionEntity versionEntity : gradeEntity.version_list) {
                CommonMaterialEntity version = new CommonMaterialEntity(2, versionEntity.version_id, versionEntity.version_name);
                grade.children.add(version);
                version.children = new ArrayList<CommonMaterialEntity>();
                for (RspMaterialSelectEntity.BookEntity bookEntity : versionEntity.book_list) {
                    CommonMaterialEntity book = new CommonMaterialEntity(3, bookEntity.book_id, bookEntity.name);
                    version.children.add(book);
                }
            }
        }
        return list;
    }
}
