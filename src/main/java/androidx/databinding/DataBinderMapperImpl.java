package androidx.databinding;

/**
 * The app's mapper as the DataBinding compiler would generate it: DataBindingUtil looks up
 * bindings through this class, which asks dssl.client's mapper and the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new dssl.client.DataBinderMapperImpl());
  }
}
