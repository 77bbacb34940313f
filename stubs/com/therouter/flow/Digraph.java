// Stand-in for TheRouter's flow-task graph com.therouter.flow.Digraph; no flow tasks are declared here.
package com.therouter.flow;

public final class Digraph {
}
