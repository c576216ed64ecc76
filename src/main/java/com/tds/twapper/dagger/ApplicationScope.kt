/*
 * Dagger scope annotation, kept only in source, that marks the application component.
 */
package com.tds.twapper.dagger

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.SOURCE)
annotation class ApplicationScope
