/*
 * Turns a ReqMyCollection into a paged request for the collection list. op_path is fixed to the
 * favorites operation, the request goes through sendQuaternary, and the reply is expected as a
 * list of RspMyCollection.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqMyCollection;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspMyCollection;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 我的收藏列表请求
 */

public class CollectionListRequest extends RequestBuilder {

	@Override
	public Request execute(Object... params) {
		// The caller must pass a ReqMyCollection first. Its type, page_no and page_size are copied
		// as they stand, so paging values are not checked here.
		ReqMyCollection reqMyCollection = (ReqMyCollection) params[0];
		HashMap<String, Object> reqMap = new HashMap<>();
		reqMap.put("type", reqMyCollection.type);
		reqMap.put("page_no", reqMyCollection.page_no);
		reqMap.put("page_size", reqMyCollection.page_size);
		reqMap.put("op_path", "favorite.collection.getcollectionlist");
		TypeToken<List<RspMyCollection>> typeToken = new TypeToken<List<RspMyCollection>>() {};
		return new AppRequest<>(typeToken).sendQuaternary(reqMap);
	}
}
