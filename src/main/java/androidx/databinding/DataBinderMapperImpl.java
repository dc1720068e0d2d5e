package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it hands on to the app's LayoutBinderMapper, which
 * builds the hand-written bindings under com.fenbeza.android.databinding.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fenbeza.android.LayoutBinderMapper());
    }
}
