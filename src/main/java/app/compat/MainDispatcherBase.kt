/*
 * Abstract base that subclasses implement as a main-thread coroutine dispatcher which also
 * supports delays.
 */
package app.compat

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
public abstract class MainDispatcherBase : MainCoroutineDispatcher(), Delay
