package com.ixnerex.helpers;

public class AgentaSetters {
}
