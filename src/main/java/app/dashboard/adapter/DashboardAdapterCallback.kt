package app.dashboard.adapter

/** The dashboard adapter, as the section adapters that it creates know it. */
interface DashboardAdapterCallback
