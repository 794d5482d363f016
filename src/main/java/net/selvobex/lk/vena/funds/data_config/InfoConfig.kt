package net.selvobex.lk.vena.funds.data_config

/**
 * The "info" block of a signed-in user; the code reads none of its fields.
 */
class InfoConfig
