package dssl.client.billing.workers

import dagger.Subcomponent

/** Gives TrassirApp the worker factory over every assisted worker factory of the graph. */
@Subcomponent
interface WorkerComponent {

    fun factory(): FactoryOfWorkerFactories

    @Subcomponent.Builder
    interface Builder {
        fun build(): WorkerComponent
    }
}
