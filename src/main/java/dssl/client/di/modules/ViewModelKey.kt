package dssl.client.di.modules

import androidx.lifecycle.ViewModel

import dagger.MapKey

import kotlin.reflect.KClass

/** Map key of the ViewModel bindings that DaggerViewModelFactory looks up. */
@MapKey
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewModelKey(val value: KClass<out ViewModel>)
