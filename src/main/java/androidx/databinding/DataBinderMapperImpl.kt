package androidx.databinding

/** The mapper that DataBindingUtil creates: it hands every layout on to the app's own mapper. */
class DataBinderMapperImpl : MergedDataBinderMapper() {
    init {
        // The app's mapper must be added here. Without it, DataBindingUtil finds no binding class
        // for any app layout.
        addMapper(com.defencematrimony.DataBinderMapperImpl())
    }
}
