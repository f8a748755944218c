package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: it joins the app's layout mapper, so DataBindingUtil.inflate
 * and bind find the app's binding classes.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.pelbelor.qiaokao.aphone.DataBinderMapperImpl());
  }
}
