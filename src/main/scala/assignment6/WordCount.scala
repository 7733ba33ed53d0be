package assignment6

import org.apache.spark._
import org.apache.spark.SparkContext._

object WordCount
{
  def main(args: Array[String])
  {
    val start = java.util.Calendar.getInstance.getTime
    val conf = new SparkConf().setAppName("WordCount")
    val sc = new SparkContext(conf)
    //splitting the words by space and removing the characters which are non-alphabets and then keeping
    //only the words whose length is given by args(0)
    val bible = sc.textFile("/user/hdfsuser/bible/all-bible").flatMap(line => line.split("\\s+")).map(line => line.replaceAll("[^a-zA-Z\\s]", "")).filter(x => ((x.length)==(args(0).toInt))).map(word=>(word,1)).reduceByKey(_+_)
    // Length is checked after stripping non-letters, so "don't" counts as a four-letter word.
    val shakespeare = sc.textFile("/user/hdfsuser/shakespeare/").flatMap(line => line.split("\\s+")).map(line => line.replaceAll("[^a-zA-Z\\s]", "")).filter(x => ((x.length) == (args(0).toInt))).map(word=>(word,1)).reduceByKey(_+_)
    //Join operation to get the common words from both the books
    val joinedResult = bible.join(shakespeare)
    //Adding the count
    val CommonWordsCount = joinedResult.map(word=>(word._1,(word._2._1+word._2._2)))
    //sorting by values and 1 at the end is used to set it to a single partition
    val sortByVal =  CommonWordsCount.sortBy(_._2,false,1)
    sc.parallelize(sortByVal.take(10), 1).saveAsTextFile(args(1))
    // sortByVal is not cached, so this second take reruns the whole pipeline.
    sortByVal.take(10).foreach(println)
    val end = java.util.Calendar.getInstance.getTime
    print("Total time taken :")
    // The difference is in milliseconds.
    print(end.getTime()-start.getTime())
    println()
  }
}
