// Stand-in for TheRouter's flow-task Digraph (ia.a_2); no flow tasks are declared here.
package ia;

public final class a_2 {
}
