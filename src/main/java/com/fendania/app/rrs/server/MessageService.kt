/*
 * Declares MessageService as an empty class with no members or behavior.
 */
package com.fendania.app.rrs.server

class MessageService
